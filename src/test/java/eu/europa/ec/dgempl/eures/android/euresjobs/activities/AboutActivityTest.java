/*
 * Checks the About screen under Robolectric: its description equals the about_text resource and
 * its helpdesk button starts a view intent for the contact page. It also checks, for all five main
 * screens, that each bottom-menu button starts its target screen and finishes the screen it was
 * pressed on.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AboutActivityTest extends AppTestCase {

	@Test
	public void showsTheTextAndOpensTheHelpdesk() {
		AboutActivity a = start(AboutActivity.class, new Intent());
		String text = ((TextView) a.findViewById(R.id.aboutActivityTextDescription)).getText().toString();
		assertEquals(a.getString(R.string.about_text), text);
		a.findViewById(R.id.aboutActivityButtonHelpdesk).performClick();
		Intent helpdesk = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, helpdesk.getAction());
		assertEquals("https://ec.europa.eu/eures/public/contact", helpdesk.getDataString());
	}

	@Test
	public void theBottomMenuOfEachMainScreenOpensTheOtherFour() {
		// Needed before JobSearchActivity is started in the loop below.
		pastFirstLaunch();
		List<Class<? extends Activity>> screens = Arrays.asList(JobSearchActivity.class, EuresAdvisersActivity.class,
				UpcomingEventsActivity.class, FavouritesActivity.class, AboutActivity.class);
		// buttons[s][t]: the button of screen s that opens screen t
		int[][] buttons = {
				{0, R.id.jobSearchMenuButtonEuresAdvisers, R.id.jobSearchMenuButtonUpcomingEvents,
						R.id.jobSearchMenuButtonFavourites, R.id.jobSearchMenuButtonAbout},
				{R.id.euresAdvisersMenuButtonJobSearch, 0, R.id.euresAdvisersMenuButtonUpcomingEvents,
						R.id.euresAdvisersMenuButtonFavourites, R.id.euresAdvisersMenuButtonAbout},
				{R.id.upcomingEventsMenuButtonJobSearch, R.id.upcomingEventsMenuButtonEuresAdvisers, 0,
						R.id.upcomingEventsMenuButtonFavourites, R.id.upcomingEventsMenuButtonAbout},
				{R.id.favouritesMenuButtonJobSearch, R.id.favouritesMenuButtonEuresAdvisers,
						R.id.favouritesMenuButtonUpcomingEvents, 0, R.id.favouritesMenuButtonAbout},
				{R.id.aboutMenuButtonJobSearch, R.id.aboutMenuButtonEuresAdvisers, R.id.aboutMenuButtonUpcomingEvents,
						R.id.aboutMenuButtonFavourites, 0}};
		// Twenty moves are checked: five screens times five targets, less the five zero entries on
		// the diagonal where a screen would open itself.
		for (int s = 0; s < 5; s++) {
			for (int t = 0; t < 5; t++) {
				if (buttons[s][t] == 0) continue;
				// A fresh screen is started for each move, since the click finishes the screen it
				// came from.
				Activity screen = start(screens.get(s), new Intent());
				screen.findViewById(buttons[s][t]).performClick();
				String move = screens.get(s).getSimpleName() + " -> " + screens.get(t).getSimpleName();
				// The move string labels failures, e.g. "AboutActivity -> FavouritesActivity".
				assertEquals(move, screens.get(t).getName(), nextStarted(screen).getComponent().getClassName());
				assertTrue(move, screen.isFinishing());
			}
		}
	}
}
