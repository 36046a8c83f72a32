/*
 * Tests the job search form: restoring saved criteria from the search-options table, clearing the
 * keyword, resetting to defaults, picking each criterion and saving on stop. Find asks for a
 * keyword, then sends the criteria to the group picker, and once a group comes back it opens the
 * results. Other tests cover the permission request of a first launch, the location prompt on
 * later launches, an error code from the picker, leaving before a country is known, a country
 * found by geolocation and a picker result after recreation. The helpers at the end seed the table
 * and turn the screen into string lists for single comparisons.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.GeocoderShadow;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.SearchOptions;
import eu.europa.ec.dgempl.eures.android.euresjobs.database.dao.DAOSearchOptions;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.PreferenceHelper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class JobSearchActivityTest extends AppTestCase {

	@Test
	public void formRestoresSavedCriteriaPicksResetsAndSavesThemOnStop() {
		pastFirstLaunch();
		locationGranted();
		// The saved search is a cook keyword with group 5120 in Germany, region R11, range 7 and
		// contract type T, and the form must show each value's label.
		save("cook", "5120", "{\"EN\":\"Cooks\"}", "DE", "R11", "7", "T");
		ActivityController<JobSearchActivity> controller = Robolectric.buildActivity(JobSearchActivity.class).setup();
		JobSearchActivity a = controller.get();
		assertEquals("cook", text(a, R.id.jobSearchEditTextJobTitle));
		// The group label is the EN name from the saved JSON, wrapped as "( name )".
		assertEquals("( Cooks )", text(a, R.id.jobSearchTextViewIscoGroup));
		assertEquals(View.VISIBLE, a.findViewById(R.id.jobSearchTextViewIscoGroup).getVisibility());
		assertEquals(labels(R.string.country_de, R.string.region_input_r11, R.string.daterange_7, R.string.contracttype_input_t), criteria(a));

		// The delete button empties the keyword and hides both itself and the group label, so a
		// cleared keyword also drops the chosen group.
		a.findViewById(R.id.imageViewDelButton).performClick();
		assertEquals("", text(a, R.id.jobSearchEditTextJobTitle));
		assertEquals(View.GONE, a.findViewById(R.id.imageViewDelButton).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.jobSearchTextViewIscoGroup).getVisibility());

		a.findViewById(R.id.jobSearchButtonReset).performClick();
		// The defaults are read only after the main window is visible again.
		idleUntil(() -> a.findViewById(R.id.jobSearchMainWindow).getVisibility() == View.VISIBLE);
		// Reset restores Belgium, all regions, all dates and contract type A.
		assertEquals(labels(R.string.country_be, R.string.region_input_all, R.string.daterange_all, R.string.contracttype_input_a), criteria(a));

		pick(a, R.id.jobSearchOptionCountry, "FR", "type", "country");
		// The region picker also receives the chosen country code, FR here.
		pick(a, R.id.jobSearchOptionRegion, "R23", "type", "region", "countryCode", "FR");
		pick(a, R.id.jobSearchOptionDateRange, "30", "type", "daterange");
		pick(a, R.id.jobSearchOptionContractType, "P", "type", "contracttype");
		((EditText) a.findViewById(R.id.jobSearchEditTextJobTitle)).setText("driver");
		// Typing a keyword shows the delete button again.
		assertEquals(View.VISIBLE, a.findViewById(R.id.imageViewDelButton).getVisibility());
		assertEquals(labels(R.string.country_fr, R.string.region_input_r23, R.string.daterange_30, R.string.contracttype_input_p), criteria(a));

		controller.pause().stop();
		DAOSearchOptions dao = new DAOSearchOptions(app());
		dao.open();
		SearchOptions saved = dao.getSearchOptions();
		dao.close();
		// The group code is saved empty because the delete button dropped the group earlier.
		assertEquals(Arrays.asList("driver", "", "FR", "R23", "30", "P"), Arrays.asList(saved.getKeyword(), saved.getIscoCode(),
				saved.getCountry(), saved.getRegion(), saved.getRange(), saved.getContractType()));
	}

	@Test
	public void findAsksForAKeywordThenAGroupThenOpensTheResults() {
		JobSearchActivity a = savedSearchForm();
		a.findViewById(R.id.jobSearchButtonFind).performClick();
		// With an empty keyword, Find only alerts and starts no screen.
		assertEquals(app().getString(R.string.alert_field_empty), alertMessage());
		assertNull(nextStarted(a));

		Intent groups = findWith(a, "nurs");
		assertEquals(IscoGroupSelectionActivity.class.getName(), groups.getComponent().getClassName());
		// The picker receives the saved defaults as codes: BE, ZZZ, a and A.
		assertEquals(Arrays.asList("nurs", "BE", "ZZZ", "a", "A"), extras(groups, "keyword", "countrycode", "regioncode", "daterangecode", "contracttypecode"));

		String names = "{\"EN\":\"Nursing associate professionals\"}";
		shadowOf(a).receiveResult(groups, Activity.RESULT_OK, new Intent().putExtra("iscocode", "3221").putExtra("isconamejson", names));
		// The returned group code and JSON names are taken up, and the label shows the EN name.
		assertEquals("( Nursing associate professionals )", text(a, R.id.jobSearchTextViewIscoGroup));
		a.findViewById(R.id.jobSearchButtonFind).performClick();
		Intent results = nextStarted(a);
		assertEquals(JobSearchResultActivity.class.getName(), results.getComponent().getClassName());
		// With a group now set, Find opens the results directly and passes the JSON names
		// unchanged.
		assertEquals(Arrays.asList("3221", names, "nurs", "BE", "ZZZ", "a", "A"),
				extras(results, "iscocode", "isconamejson", "keyword", "countrycode", "regioncode", "daterangecode", "contracttypecode"));
	}

	@Test
	public void anErrorCodeComingBackFromAScreenIsShown() {
		JobSearchActivity a = savedSearchForm();
		Intent groups = findWith(a, "nurs");
		// With the network off, the picker finishes by itself, and its result code and intent are
		// passed back to the form, which must show the reachability alert.
		networkOff();
		IscoGroupSelectionActivity picker = start(IscoGroupSelectionActivity.class, groups);
		idleUntil(picker::isFinishing);
		shadowOf(a).receiveResult(groups, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(app().getString(R.string.alert_reachability), alertMessage());
	}

	@Test
	public void firstLaunchAsksEveryPermissionAndGeolocatesOnTheAnswer() throws Exception {
		JobSearchActivity a = start(JobSearchActivity.class, new Intent());
		ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
		// A first launch asks for seven permissions in one request with request code 0, and the
		// first-launch flag is already cleared before any answer.
		assertEquals(0, asked.requestCode);
		assertEquals(7, asked.requestedPermissions.length);
		assertFalse(PreferenceHelper.sharedInstance().isFirstLaunch());
		// The half-second sleep and looper idle let delayed work run; the main window must still
		// be invisible while the request is unanswered.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.jobSearchMainWindow).getVisibility());

		int[] denied = new int[7];
		Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		// All seven permissions are denied, after which the form must appear and alert that
		// localisation was denied.
		a.onRequestPermissionsResult(0, asked.requestedPermissions, denied);
		idleUntil(() -> a.findViewById(R.id.jobSearchMainWindow).getVisibility() == View.VISIBLE);
		assertEquals(app().getString(R.string.alert_localisation_denied), alertMessage());
	}

	@Test
	public void laterLaunchesShowGeolocPermissionOnceWhereLocationIsWithdrawn() {
		pastFirstLaunch();
		// Marks a new launch while coarse location is not granted, so the form must open the
		// permission screen.
		PreferenceHelper.sharedInstance().setNewLaunch(true);
		save("", "", "", "BE", "ZZZ", "a", "A");
		JobSearchActivity a = start(JobSearchActivity.class, new Intent());
		assertEquals(GeolocPermissionActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// A second start without a new launch opens nothing, so the prompt appears once per
		// launch.
		assertNull(nextStarted(start(JobSearchActivity.class, new Intent())));

		// The localisation menu action opens the permission screen again even after the prompt was
		// already shown.
		shadowOf(a).clickMenuItem(R.id.actionbar_job_search_bt_localisation);
		assertEquals(GeolocPermissionActivity.class.getName(), nextStarted(a).getComponent().getClassName());

		locationGranted();
		PreferenceHelper.sharedInstance().setNewLaunch(true);
		// With location granted, a new launch neither opens the permission screen nor requests any
		// permission.
		JobSearchActivity granted = start(JobSearchActivity.class, new Intent());
		assertNull(nextStarted(granted));
		assertNull(shadowOf(granted).getLastRequestedPermission());
	}

	@Test
	public void leavingBeforeTheFirstCountryIsKnownSavesNothing() {
		// Nothing is saved beforehand, and stopping the form before a country is known must leave
		// getSearchOptions returning null.
		Robolectric.buildActivity(JobSearchActivity.class).setup().pause().stop();
		DAOSearchOptions dao = new DAOSearchOptions(app());
		dao.open();
		assertNull(dao.getSearchOptions());
		dao.close();
	}

	/**
	 * GeocoderShadow is installed for this test only, so the country located through locatedIn is
	 * the one the localisation action reports.
	 */
	@Test
	@Config(shadows = GeocoderShadow.class)
	public void anotherCountryFoundByGeolocationResetsTheRegion() {
		pastFirstLaunch();
		locationGranted();
		save("", "", "", "FR", "R23", "a", "A");
		JobSearchActivity a = start(JobSearchActivity.class, new Intent());
		locatedIn("DE");
		shadowOf(a).clickMenuItem(R.id.actionbar_job_search_bt_localisation);
		idleUntil(() -> text(a, R.id.jobSearchTextViewCountrySelected).equals(app().getString(R.string.country_de)));
		// The region falls back to all regions, sent as ZZZ, because the saved R23 went with the
		// previous country.
		assertEquals(labels(R.string.country_de, R.string.region_input_all, R.string.daterange_all, R.string.contracttype_input_a), criteria(a));
		assertEquals("ZZZ", findWith(a, "cook").getStringExtra("regioncode"));
	}

	@Test
	public void aPickerAnsweringAfterTheScreenWasRecreatedIsApplied() {
		pastFirstLaunch();
		save("", "", "", "BE", "ZZZ", "a", "A");
		ActivityController<JobSearchActivity> controller = Robolectric.buildActivity(JobSearchActivity.class).setup();
		// The date-range picker is opened on the old instance, and its answer, request code 1 with
		// selectedString 30, goes to the recreated one, which must apply it.
		controller.get().findViewById(R.id.jobSearchOptionDateRange).performClick();
		JobSearchActivity a = controller.recreate().get();
		a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selectedString", "30"));
		assertEquals(app().getString(R.string.daterange_30), text(a, R.id.jobSearchTextViewDateRangeSelected));
	}

	/** A later launch with location granted, saved criteria in Belgium and no keyword. */
	private static JobSearchActivity savedSearchForm() {
		pastFirstLaunch();
		locationGranted();
		save("", "", "", "BE", "ZZZ", "a", "A");
		return start(JobSearchActivity.class, new Intent());
	}

	private static Intent findWith(JobSearchActivity a, String keyword) {
		((EditText) a.findViewById(R.id.jobSearchEditTextJobTitle)).setText(keyword);
		// Find is pressed after the keyword is set, and the intent it started is returned, or null
		// when it started none.
		a.findViewById(R.id.jobSearchButtonFind).performClick();
		return nextStarted(a);
	}

	private static void locationGranted() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/**
	 * Writes one search-options row in the order keyword, group code, group name JSON, country,
	 * region, range and contract type, which the next form start restores.
	 */
	private static void save(String keyword, String iscoCode, String iscoNames, String country, String region, String range, String contract) {
		SearchOptions options = new SearchOptions();
		options.setKeyword(keyword);
		options.setIscoCode(iscoCode);
		options.setIscoGroup(iscoNames);
		options.setCountry(country);
		options.setRegion(region);
		options.setRange(range);
		options.setContractType(contract);
		DAOSearchOptions dao = new DAOSearchOptions(app());
		dao.open();
		dao.updateSearchOptions(options);
		dao.close();
	}

	/**
	 * Collects the string extras in the order named; an absent extra comes back as null.
	 */
	private static List<String> extras(Intent intent, String... names) {
		String[] values = new String[names.length];
		for (int i = 0; i < names.length; i++) values[i] = intent.getStringExtra(names[i]);
		return Arrays.asList(values);
	}

	/**
	 * The order is country, region, date range and contract type, matching the ids passed to
	 * labels.
	 */
	private static List<String> criteria(Activity a) {
		return Arrays.asList(text(a, R.id.jobSearchTextViewCountrySelected), text(a, R.id.jobSearchTextViewRegionSelected),
				text(a, R.id.jobSearchTextViewDateRangeSelected), text(a, R.id.jobSearchTextViewContractTypeSelected));
	}

	/**
	 * Resolves each string id in the given order from the application's resources.
	 */
	private static List<String> labels(int... ids) {
		String[] values = new String[ids.length];
		for (int i = 0; i < ids.length; i++) values[i] = app().getString(ids[i]);
		return Arrays.asList(values);
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
