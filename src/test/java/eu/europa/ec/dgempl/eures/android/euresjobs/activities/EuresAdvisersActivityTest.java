/*
 * Tests the advisers list screen: the country it starts on, choosing another country through the
 * country option, the refresh menu action, opening an adviser, and keeping the list across a stop.
 * The shown helper turns the screen into one string, the selected country label followed by each
 * adviser's full name after a bar. One assertion therefore checks both the label and the order of
 * names. The other tests cover alerts for an unknown adviser, a country with no advisers and an
 * unreadable response, and a country result delivered to a recreated activity.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Adviser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EuresAdvisersActivityTest extends AppTestCase {

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.euresAdvisersListView);
	}

	private static String shown(Activity a) {
		StringBuilder s = new StringBuilder(((TextView) a.findViewById(R.id.euresAdvisersTextViewCountrySelected)).getText());
		ListAdapter adapter = list(a).getAdapter();
		// A null adapter, as while a list is loading, yields the country label alone, for example
		// "Luxembourg".
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Adviser adviser = (Adviser) adapter.getItem(i);
			s.append("|").append(adviser.getFirstName()).append(" ").append(adviser.getLastName());
		}
		return s.toString();
	}

	@Test
	public void listsTheAdvisersOfACountryPicksAnotherRefreshesAndOpensOne() {
		ActivityController<EuresAdvisersActivity> c = Robolectric.buildActivity(EuresAdvisersActivity.class, new Intent()).setup();
		EuresAdvisersActivity a = c.get();
		// Nothing cached and no location: the fallback country's advisers
		idleUntil(() -> list(a).getAdapter() != null);
		assertEquals("Belgium|Anne Dupont|Jan Peeters", shown(a));

		pick(a, R.id.euresAdvisersOptionCountry, "IE", "type", "country");
		idleUntil(() -> list(a).getAdapter() != null);
		assertEquals("Ireland|Mary Byrne", shown(a));

		shadowOf(a).clickMenuItem(R.id.actionbar_advisers_bt_refresh);
		// Refresh drops the adapter at once, so the null check proves the list was cleared before
		// it is fetched again.
		assertNull(list(a).getAdapter());
		idleUntil(() -> list(a).getAdapter() != null);
		assertEquals("Ireland|Mary Byrne", shown(a));

		Intent details = tapFirstRow(a, R.id.euresAdvisersListView);
		assertEquals(EuresAdviserDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details intent carries the tapped adviser's id as an int extra named adviserId; 4 is
		// the id expected for the one Irish adviser.
		assertEquals(4, details.getIntExtra("adviserId", 0));

		// Kept on stop and shown at once next time
		c.pause().stop();
		// No idleUntil here: the check runs straight after start, so the new instance must already
		// show the list.
		assertEquals("Ireland|Mary Byrne", shown(start(EuresAdvisersActivity.class, new Intent())));
	}

	@Test
	public void anUnknownAdviserAndACountryWithoutAdvisersAreAlerted() {
		EuresAdvisersActivity a = start(EuresAdvisersActivity.class, new Intent());
		idleUntil(() -> list(a).getAdapter() != null);
		Intent tapped = tapFirstRow(a, R.id.euresAdvisersListView);

		// The details screen is started with an id the test expects not to exist, and its result
		// code and intent are then handed back to the list screen, which must alert that the data
		// does not exist.
		EuresAdviserDetailsActivity details = start(EuresAdviserDetailsActivity.class, new Intent(tapped).putExtra("adviserId", 99));
		idleUntil(details::isFinishing);
		shadowOf(a).receiveResult(tapped, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		assertEquals(a.getString(R.string.alert_data_not_exist), alertMessage());

		pick(a, R.id.euresAdvisersOptionCountry, "LU", "type", "country");
		// For this country the test waits on the no-adviser alert, and afterwards no names follow
		// the country label.
		idleUntil(() -> a.getString(R.string.alert_no_adviser).equals(alertMessage()));
		assertEquals("Luxembourg", shown(a));

		// An empty JSON response must raise the server-error alert and leave the list's progress
		// bar hidden.
		a.onRestClientResponse(new JSONObject());
		assertEquals(a.getString(R.string.alert_server_error), alertMessage());
		assertEquals(View.GONE, a.findViewById(R.id.euresAdvisersProgressBarListViewAdvisers).getVisibility());
	}

	@Test
	public void aCountryPickedWhileTheScreenWasRecreatedIsShown() {
		ActivityController<EuresAdvisersActivity> c = Robolectric.buildActivity(EuresAdvisersActivity.class, new Intent()).setup();
		idleUntil(() -> list(c.get()).getAdapter() != null);
		// The country option is clicked on the old instance, and the picker's answer, request code
		// 1 with selectedString IE, is delivered to the recreated one, which must still load the
		// Irish list.
		c.get().findViewById(R.id.euresAdvisersOptionCountry).performClick();
		EuresAdvisersActivity a = c.recreate().get();
		a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selectedString", "IE"));
		idleUntil(() -> "Ireland|Mary Byrne".equals(shown(a)));
	}
}
