/*
 * Runs geolocation through JobSearchActivity, with the geocoder replaced by GeocoderShadow and
 * coarse location granted before each test. locatedIn sets the device's country, and the screen's
 * selected-country label is compared with localized country names. The default locale is saved
 * when the test instance is built and restored after each test, because failuresFallBackAsCoded
 * changes it.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.geoloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.GeocoderShadow;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.activities.JobSearchActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Geolocation as the job search form runs it: at once on an empty form, then by its action-bar button. */
@Config(shadows = GeocoderShadow.class)
public class GeolocationAsyncTaskTest extends AppTestCase {

	private final Locale locale = Locale.getDefault();

	@Before
	public void locationGranted() {
		pastFirstLaunch();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void theCountryWhereTheDeviceIsIsShown() {
		locatedIn("FR");
		JobSearchActivity a = start(JobSearchActivity.class, new Intent());
		// The empty form locates on start, so the label changes with no tap.
		idleUntil(() -> country(a).equals(string(R.string.country_fr)));

		locatedIn("DE");
		shadowOf(a).clickMenuItem(R.id.actionbar_job_search_bt_localisation);
		idleUntil(() -> country(a).equals(string(R.string.country_de)));
		assertNull(alertMessage());
	}

	@Test
	public void failuresFallBackAsCoded() {
		// With the UK locale and no location set, the screen alerts a denied localisation and
		// shows the UK entry.
		Locale.setDefault(Locale.UK);
		JobSearchActivity a = start(JobSearchActivity.class, new Intent());
		idleUntil(() -> string(R.string.alert_localisation_denied).equals(alertMessage()));
		assertEquals(string(R.string.country_uk), country(a));

		locatedIn("US");
		shadowOf(a).clickMenuItem(R.id.actionbar_job_search_bt_localisation);
		// A country outside the list gets alert_country_not_eures and the Belgian entry instead of
		// the locale's.
		idleUntil(() -> string(R.string.alert_country_not_eures).equals(alertMessage()));
		assertEquals(string(R.string.country_be), country(a));

		// Clearing the location again brings back the denied alert and the locale's country.
		locatedIn(null);
		shadowOf(a).clickMenuItem(R.id.actionbar_job_search_bt_localisation);
		idleUntil(() -> string(R.string.alert_localisation_denied).equals(alertMessage()));
		assertEquals(string(R.string.country_uk), country(a));

		// With the network off, the reachability alert is shown and the label keeps the locale's
		// country.
		networkOff();
		shadowOf(a).clickMenuItem(R.id.actionbar_job_search_bt_localisation);
		idleUntil(() -> string(R.string.alert_reachability).equals(alertMessage()));
		assertEquals(string(R.string.country_uk), country(a));
	}

	private static String country(JobSearchActivity a) {
		return ((TextView) a.findViewById(R.id.jobSearchTextViewCountrySelected)).getText().toString();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
