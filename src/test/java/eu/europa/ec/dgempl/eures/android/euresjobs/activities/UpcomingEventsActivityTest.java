/*
 * Tests the upcoming events list: the country it filters by, the order of the event ids it lists,
 * and the alerts it raises. shown flattens the selected-country label and the listed ids into one
 * string such as "Belgium|101", so one assertion covers both. awaitList first asserts that the
 * adapter has been removed, then waits for a new one. Each pick, refresh or locate must therefore
 * clear the list before it reloads, or the assertion fails.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.GeocoderShadow;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Event;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class UpcomingEventsActivityTest extends AppTestCase {

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.upcomingEventsListView);
	}

	/** The country shown, then the listed events' ids. */
	private static String shown(Activity a) {
		StringBuilder s = new StringBuilder(((TextView) a.findViewById(R.id.upcomingEventsTextViewCountrySelected)).getText());
		ListAdapter adapter = list(a).getAdapter();
		// The null check lets shown work on a list that never loaded, returning the label alone,
		// as for Luxembourg.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			s.append("|").append(((Event) adapter.getItem(i)).getId());
		}
		return s.toString();
	}

	private static void awaitList(Activity a) {
		assertNull(list(a).getAdapter());
		idleUntil(() -> list(a).getAdapter() != null);
	}

	@Test
	@Config(shadows = GeocoderShadow.class)
	public void listsEventsPicksACountryOrAllRefreshesLocatesAndOpensOne() {
		ActivityController<UpcomingEventsActivity> c = Robolectric.buildActivity(UpcomingEventsActivity.class, new Intent()).setup();
		UpcomingEventsActivity a = c.get();
		idleUntil(() -> list(a).getAdapter() != null);
		// With no country picked, every event is listed in the order the screen gives, which is
		// not sorted by id.
		assertEquals("All countries|103|102|101|106|105", shown(a));

		pick(a, R.id.upcomingEventsOptionCountry, "BE", "type", "countryevent");
		awaitList(a);
		assertEquals("Belgium|101", shown(a));
		pick(a, R.id.upcomingEventsOptionCountry, "ALL", "type", "countryevent");
		awaitList(a);
		assertEquals("All countries|103|102|101|106|105", shown(a));

		shadowOf(a).clickMenuItem(R.id.actionbar_events_bt_refresh);
		awaitList(a);
		assertEquals("All countries|103|102|101|106|105", shown(a));

		// Localisation needs the location permissions. The device is then placed in Germany, which
		// narrows the list to its one event.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		locatedIn("DE");
		shadowOf(a).clickMenuItem(R.id.actionbar_events_bt_localisation);
		awaitList(a);
		assertEquals("Germany|103", shown(a));

		// Tapping a row opens the details screen with the event's id as an int extra.
		Intent details = tapFirstRow(a, R.id.upcomingEventsListView);
		assertEquals(UpcomingEventDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(103, details.getIntExtra("eventId", 0));

		// Kept on stop and shown at once next time
		c.pause().stop();
		assertEquals("Germany|103", shown(start(UpcomingEventsActivity.class, new Intent())));
	}

	@Test
	public void anUnknownEventAndACountryWithoutEventsAreAlerted() {
		UpcomingEventsActivity a = start(UpcomingEventsActivity.class, new Intent());
		idleUntil(() -> list(a).getAdapter() != null);
		Intent tapped = tapFirstRow(a, R.id.upcomingEventsListView);

		// The tapped intent is reused with an unknown id so the details screen fails. Its result
		// code and intent are then delivered back as a real return would be.
		UpcomingEventDetailsActivity details = start(UpcomingEventDetailsActivity.class, new Intent(tapped).putExtra("eventId", 999));
		idleUntil(details::isFinishing);
		shadowOf(a).receiveResult(tapped, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		assertEquals(a.getString(R.string.alert_data_not_exist), alertMessage());

		pick(a, R.id.upcomingEventsOptionCountry, "LU", "type", "countryevent");
		// A country without events gets alert_no_event and shows only its label, with no adapter.
		idleUntil(() -> a.getString(R.string.alert_no_event).equals(alertMessage()));
		assertEquals("Luxembourg", shown(a));

		// An empty reply raises the server-error alert and hides the list's progress bar.
		a.onRestClientResponse(new JSONObject());
		assertEquals(a.getString(R.string.alert_server_error), alertMessage());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.upcomingEventsProgressBarListViewEvents).getVisibility());
	}

	@Test
	public void aCountryPickedWhileTheScreenWasRecreatedIsShown() {
		ActivityController<UpcomingEventsActivity> c = Robolectric.buildActivity(UpcomingEventsActivity.class, new Intent()).setup();
		idleUntil(() -> list(c.get()).getAdapter() != null);
		c.get().findViewById(R.id.upcomingEventsOptionCountry).performClick();
		// The picker is opened before recreation and its result is delivered only to the new
		// instance, so the pick must be applied after the screen is rebuilt.
		UpcomingEventsActivity a = c.recreate().get();
		a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selectedString", "BE"));
		awaitList(a);
		assertEquals("Belgium|101", shown(a));
	}
}
