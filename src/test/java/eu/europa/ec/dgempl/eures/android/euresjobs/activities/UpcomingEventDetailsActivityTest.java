/*
 * Tests the event details screen for events picked by id. Each test waits for the main layout,
 * checks every field, then drives the action-bar items and tappable rows and inspects the intents
 * they start. Expected dates are computed from today at local midnight, matching events dated a
 * fixed number of days ahead. The share test follows the short link over HTTP without following
 * its redirect, to read where it points.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UpcomingEventDetailsActivityTest extends AppTestCase {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Midnight of the day so many days from today. */
	private static Calendar day(int fromToday) {
		// Rebuilding from year, month and date drops the time of day, giving midnight in the
		// default time zone. Adding to Calendar.DATE rolls over months and years.
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DATE, fromToday);
		return new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
	}

	private static String longDate(int fromToday) {
		// Uses the default locale's long date style, the form the screen's period is expected in.
		return DateFormat.getDateInstance(DateFormat.LONG).format(day(fromToday).getTime());
	}

	/** Taps a row, then comes back to the screen, as from the app the row opened. */
	private static Intent tap(ActivityController<UpcomingEventDetailsActivity> c, int id) {
		// Pausing and resuming after the click mirrors leaving for the started app and coming
		// back; the started intent is read only afterwards.
		c.get().findViewById(id).performClick();
		c.pause().resume();
		return nextStarted(c.get());
	}

	@Test
	public void showsTheEventAddsItToTheCalendarSharesItAndOpensMapDialMailAndWebsite() throws Exception {
		ActivityController<UpcomingEventDetailsActivity> c = Robolectric.buildActivity(UpcomingEventDetailsActivity.class,
				new Intent().putExtra("eventId", 101)).setup();
		UpcomingEventDetailsActivity a = c.get();
		View main = a.findViewById(R.id.upcomingEventDetailsMain);
		idleUntil(() -> main.getVisibility() == View.VISIBLE);
		assertEquals("European Job Day Brussels", text(main, R.id.upcomingEventDetailsTextViewTitle));
		// An event running from 10 to 11 days ahead shows both long dates joined by " - ".
		assertEquals(longDate(10) + " - " + longDate(11), text(main, R.id.upcomingEventDetailsTextViewPeriod));
		assertEquals("Tour & Taxis Avenue du Port 86C 1000 Bruxelles", text(main, R.id.upcomingEventDetailsTextViewVenue));
		assertEquals("Belgium", text(main, R.id.upcomingEventDetailsTextViewCountry));
		assertEquals("Jobseekers and students", text(main, R.id.upcomingEventDetailsTextViewTargetGroup));
		assertEquals("Meet employers from all over Europe.", text(main, R.id.upcomingEventDetailsTextViewDescription).trim());
		assertEquals("EURES Belgium", text(main, R.id.upcomingEventDetailsTextViewOrganiserName));
		assertEquals("Bruxelles", text(main, R.id.upcomingEventDetailsTextViewOrganiserCity));
		assertEquals("Belgium", text(main, R.id.upcomingEventDetailsTextViewOrganiserCountry));
		assertEquals("Anne Dupont", text(main, R.id.upcomingEventDetailsTextViewOrganiserContact));
		assertEquals("+32 2 505 14 11", text(main, R.id.upcomingEventDetailsTextViewOrganiserPhone));
		assertEquals("events@eures-be.example", text(main, R.id.upcomingEventDetailsTextViewOrganiserEmail));
		assertEquals("https://www.eures-be.example", text(main, R.id.upcomingEventDetailsTextViewOrganiserWebsite));

		shadowOf(a).clickMenuItem(R.id.actionbar_events_bt_add_calendar);
		Intent calendar = nextStarted(a);
		assertEquals(Intent.ACTION_EDIT, calendar.getAction());
		assertEquals("vnd.android.cursor.item/event", calendar.getType());
		assertEquals("European Job Day Brussels", calendar.getStringExtra("title"));
		assertEquals("Tour & Taxis Avenue du Port 86C 1000 Bruxelles", calendar.getStringExtra("eventLocation"));
		// Begin is one minute, 60000 ms, past the first day's midnight. End is 86340000 ms, or 23
		// h 59 min, past the last day's midnight, so the event spans 00:01 to 23:59.
		assertEquals(day(10).getTimeInMillis() + 60000, calendar.getLongExtra("beginTime", 0));
		assertEquals(day(11).getTimeInMillis() + 86340000, calendar.getLongExtra("endTime", 0));
		assertTrue(calendar.getBooleanExtra("allDay", false));
		// Returning from the calendar app before the next menu item is used.
		c.pause().resume();

		shadowOf(a).clickMenuItem(R.id.actionbar_events_bt_share);
		Intent[] share = new Intent[1];
		// Sharing waits for a reply. The intent is stored in a one-element array because a lambda
		// may only capture effectively final locals.
		idleUntil(() -> (share[0] = nextStarted(a)) != null);
		assertEquals(Intent.ACTION_SEND, share[0].getAction());
		// find, not matches, lets the short link sit anywhere in the share text.
		Matcher shortUrl = Pattern.compile("http://127\\.0\\.0\\.1:\\d+/tiny/\\d+").matcher(share[0].getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(shortUrl.find());
		HttpURLConnection resolved = (HttpURLConnection) new URL(shortUrl.group()).openConnection();
		// With redirects off, the reply's Location header can be read instead of the target page
		// being fetched.
		resolved.setInstanceFollowRedirects(false);
		assertEquals("https://events.example.eu/101", resolved.getHeaderField("Location"));

		// The map query joins venue and country with " , " and is URI-encoded, so spaces and the
		// ampersand are escaped.
		assertEquals("geo:0,0?q=" + Uri.encode("Tour & Taxis Avenue du Port 86C 1000 Bruxelles , Belgium"),
				tap(c, R.id.upcomingEventDetailsVenue).getDataString());
		assertEquals("tel:+32 2 505 14 11", tap(c, R.id.upcomingEventDetailsOrganiserPhone).getDataString());
		// Mail goes out as ACTION_SEND with the address in EXTRA_EMAIL as a one-element array.
		Intent mail = tap(c, R.id.upcomingEventDetailsOrganiserEmail);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"events@eures-be.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		Intent website = tap(c, R.id.upcomingEventDetailsOrganiserWebsite);
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals("https://www.eures-be.example", website.getDataString());
	}

	@Test
	public void aWebsiteWithoutSchemeOpensAsHttpAndAnUnreadableEventIsAnError() {
		ActivityController<UpcomingEventDetailsActivity> c = Robolectric.buildActivity(UpcomingEventDetailsActivity.class,
				new Intent().putExtra("eventId", 106)).setup();
		idleUntil(() -> c.get().findViewById(R.id.upcomingEventDetailsMain).getVisibility() == View.VISIBLE);
		assertEquals("http://www.jobcentre.example", tap(c, R.id.upcomingEventDetailsOrganiserWebsite).getDataString());

		// An empty reply fed after loading finishes the screen with result code 11.
		c.get().onRestClientResponse(new JSONObject());
		assertTrue(c.get().isFinishing());
		assertEquals(11, shadowOf(c.get()).getResultCode());
	}

	@Test
	public void anEventWithNoEndDateGoesToTheCalendarEndingOnItsStartDay() {
		UpcomingEventDetailsActivity a = start(UpcomingEventDetailsActivity.class, new Intent().putExtra("eventId", 105));
		idleUntil(() -> a.findViewById(R.id.upcomingEventDetailsMain).getVisibility() == View.VISIBLE);
		shadowOf(a).clickMenuItem(R.id.actionbar_events_bt_add_calendar);
		Intent calendar = nextStarted(a);
		// With no end date, begin and end both fall on the start day, 30 days ahead: 00:01 to
		// 23:59.
		assertEquals(day(30).getTimeInMillis() + 60000, calendar.getLongExtra("beginTime", 0));
		assertEquals(day(30).getTimeInMillis() + 86340000, calendar.getLongExtra("endTime", 0));
	}
}
