/*
 * Runs the job search form: it restores the last saved criteria from the database, or resets them
 * and sets the country through an asynchronous geolocation task, lets the user pick each criterion
 * in other activities, then starts the search. Pickers use request code 1 and the job-group or
 * result screens use code 2, and onActivityResult reads that code plus the shared bundle field to
 * know what came back. The selected country, region, range, contract type, keyword and ISCO values
 * live in fields that onStop writes back. The main window stays hidden behind a progress bar until
 * saved options are shown or a geolocation callback sets the country.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.geoloc.GeolocationAsyncTask;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.geoloc.GeolocationListener;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Country;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.DateRange;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.InputContractType;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Region;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.SearchOptions;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.CountriesMap;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.Mappings;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.RegionsMaps;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;
import eu.europa.ec.dgempl.eures.android.euresjobs.database.dao.DAOSearchOptions;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.AlertDialogHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.LocaleHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.PermissionsHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.PreferenceHelper;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens to its own job title field and receives geolocation results, so the country
 * field may be set asynchronously after onCreate has returned.
 */
public class JobSearchActivity extends SherlockActivity implements TextWatcher, GeolocationListener {
	/**
	 * Request code passed to PermissionsHelper.requestAllPermissions; onRequestPermissionsResult
	 * reacts only to this value (0).
	 */
	private static int S_VIEW_CREATION = 0; // call identifier for requestPermission() - received in onRequestPermissionsResult()

	/**
	 * Lookup from ISO country code to Country, used for saved, geolocated and locale-based codes;
	 * get returns null for codes it does not hold.
	 */
	private CountriesMap countriesMap;
	/**
	 * Options read from the database in onCreate, null when nothing is stored; saveSearchOptions
	 * replaces it with a new instance.
	 */
	private SearchOptions searchOptions;
	private ViewGroup jobSearchMainWindow;
	private EditText jobSearchEditTextJobTitle;
	private TextView jobSearchTextViewIscoGroup;
	private TextView jobSearchTextViewCountrySelected;
	private TextView jobSearchTextViewRegionSelected;
	private TextView jobSearchTextViewDateRangeSelected;
	private TextView jobSearchTextViewContractTypeSelected;
	private ImageView imageViewDelButton;
	private ProgressBar jobSearchProgressBar;
	/**
	 * Current criteria sent with a search and saved in onStop once a country is known; each must be
	 * non-null before the Find button, because their codes are read without null checks.
	 */
	private Region selectedRegion;
	private Country selectedCountry;
	private DateRange selectedRange;
	private InputContractType selectedContractType;
	/**
	 * Values applied by resetForm and, for the region, whenever a different country is picked.
	 */
	private Region defaultRegion;
	private DateRange defaultDateRange;
	private InputContractType defaultContractType;
	/**
	 * Code-to-label maps for date ranges, contract types and supported languages.
	 */
	private Mappings mappings;
	private DAOSearchOptions daoSearchOptions;
	/**
	 * Mirrors the job title text through onTextChanged, so it is empty after deleteKeywordAndIsco.
	 */
	private String keyword;
	/**
	 * Active ISCO selection: an empty iscoCode means no job group is chosen yet and Find must go
	 * through group selection; iscoName holds a JSON object of names keyed by upper-case language
	 * code.
	 */
	private String iscoCode, iscoName;
	/**
	 * Raw values last returned with request code 2; they are only copied into iscoCode and iscoName
	 * under the conditions in onActivityResult.
	 */
	private String iscoCodeResult, iscoNameResult;
	/**
	 * Shared between onOptionButtonClick and onActivityResult: its "type" entry tells which picker
	 * the request-code-1 result belongs to, so it must not be replaced between starting a picker
	 * and receiving its result.
	 */
	private Bundle bundle;
	/**
	 * True while the first-launch permission request is pending; it blocks the geolocation menu
	 * button and the geolocation failure dialog until onRequestPermissionsResult clears it.
	 */
	private boolean permissionRequestInProgress = false;

	/**
	 * Builds the form, loads saved options and decides whether to geolocate now, later (after the
	 * permission result) or not at all.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_search);
		/* A picker may answer after the activity was recreated: its bundle is restored */
		if (savedInstanceState != null)
			bundle = savedInstanceState.getBundle("bundle");

		/* Get objects */
		countriesMap = new CountriesMap(this);
		// Opened and closed around each database access rather than held open.
		mappings = new Mappings(this);
		daoSearchOptions = new DAOSearchOptions(this);

		/* Get widgets */
		jobSearchMainWindow = (RelativeLayout) findViewById(R.id.jobSearchMainWindow);
		jobSearchEditTextJobTitle = (EditText) findViewById(R.id.jobSearchEditTextJobTitle);
		jobSearchTextViewIscoGroup = (TextView) findViewById(R.id.jobSearchTextViewIscoGroup);
		jobSearchTextViewCountrySelected = (TextView) findViewById(R.id.jobSearchTextViewCountrySelected);
		jobSearchTextViewRegionSelected = (TextView) findViewById(R.id.jobSearchTextViewRegionSelected);
		jobSearchTextViewDateRangeSelected = (TextView) findViewById(R.id.jobSearchTextViewDateRangeSelected);
		jobSearchTextViewContractTypeSelected = (TextView) findViewById(R.id.jobSearchTextViewContractTypeSelected);
		imageViewDelButton = (ImageView) findViewById(R.id.imageViewDelButton);
		jobSearchProgressBar = (ProgressBar) findViewById(R.id.jobSearchProgressBar);

		/* Define default region, date range, and input contract type */
		defaultRegion = new RegionsMaps(this).getALLregions().get("ZZZ");
		// Default range code "a" and contract type code "A" are paired with their translated
		// labels here, since resetForm uses these objects directly instead of looking them up in
		// mappings.
		defaultDateRange = new DateRange("a", getResources().getString(R.string.daterange_all));
		defaultContractType = new InputContractType("A", getResources().getString(R.string.contracttype_input_a));

		/* Define String for empty result in DB */
		iscoCodeResult = "";
		// Start empty so a later result with no ISCO data leaves no stale values.
		iscoNameResult = "";

		/* Listen for changes in job title EditText */
		jobSearchEditTextJobTitle.addTextChangedListener(this);

		/* Fetch saved options in DB */
		getSearchOptionsFromDatabase();

		/* Does the app need to launch geolocation task ? */
		boolean askGeoloc = true;
		// First Launch;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
				PreferenceHelper.sharedInstance().isFirstLaunch() && !PermissionsHelper.checkGeolocPermissionsGranted(this)) {
			// On a first launch on Android 6.0 or later without location permission, geolocating
			// now would fail before the user answers the permission prompt;
			// onRequestPermissionsResult launches it instead.
			askGeoloc = false;
		}

		/* Launch geolocation task if no data is saved in DB */
		if (searchOptions == null)
			resetForm(askGeoloc);
		else
			populateFieldsWithSearchOptions();


		// Runs after the form is filled, so the permission prompt or GeolocPermissionActivity
		// appears over an already initialised activity.
		if (PreferenceHelper.sharedInstance().isFirstLaunch()) {
			// Request permissions at application first launching
			if (!PermissionsHelper.requestAllPermissions(this, S_VIEW_CREATION, null)) {
				// requestAllPermissions returning false is treated as a prompt being shown; the
				// flag makes onRequestPermissionsResult the point where geolocation starts, and
				// the first-launch preference is updated so this branch runs only once.
				permissionRequestInProgress = true;
				PreferenceHelper.sharedInstance().setFirstLaunch();
			}
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
				PreferenceHelper.sharedInstance().isNewLaunch() && !PermissionsHelper.checkGeolocPermissionsGranted(this)) {
			// New launch : the permission geolocation has been removed
			PreferenceHelper.sharedInstance().setNewLaunch(false);

			// Show the access to geoloc Activity
			Intent intentGeolocRequest = new Intent(this, GeolocPermissionActivity.class);
			// Later launches where location permission was withdrawn show GeolocPermissionActivity
			// once; setNewLaunch(false) keeps it from reappearing until the preference is set
			// again.
			intentGeolocRequest.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intentGeolocRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentGeolocRequest);
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Called by the system when leaving the activity
	 */
	@Override
	protected void onStop() {
		// Saving on every stop means the next onCreate restores whatever the user last chose,
		// including a country set by geolocation.
		super.onStop();

		/* Save search options to DB, once a country is known */
		if (selectedCountry != null)
			saveSearchOptions();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("bundle", bundle);
	}

	/**
	 * Called when the job title EditText is changed
	 */
	@Override
	public void onTextChanged(CharSequence charSeq, int arg1, int arg2, int arg3) {
		/* Store the keyword to send when going to next page */
		keyword = jobSearchEditTextJobTitle.getText().toString();

		/* Show or hide X button according to EditText content */
		if (jobSearchEditTextJobTitle.getText().length() > 0) {
			// The X button doubles as the way to clear an ISCO group, so onActivityResult also
			// makes it visible when a group is chosen.
			imageViewDelButton.setVisibility(View.VISIBLE);
		} else {
			imageViewDelButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Only onTextChanged is needed; these two TextWatcher callbacks stay empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence charSeq, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable e) {
	}

	/**
	 * Increases the intent chain when clicking on a bottom menu button
	 */
	public void onMenuButtonClick(View v) {
		// Each bottom menu button opens its screen without animation, then finishes this activity;
		// onStop still runs, so the current criteria are saved before it goes.
		switch (v.getId()) {
			case R.id.jobSearchMenuButtonEuresAdvisers:

				/* Start an EuresAdvisersActivity instance */
				Intent intentEuresAdvisers = new Intent(this, EuresAdvisersActivity.class);
				// CLEAR_TOP removes any activities above an existing instance of the target,
				// keeping a single copy of each main screen in the back stack.
				intentEuresAdvisers.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intentEuresAdvisers.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentEuresAdvisers);
				overridePendingTransition(0, 0);

				/* Finish the activity (remove the activity and its context from memory) */
				this.finish();
				break;
			case R.id.jobSearchMenuButtonUpcomingEvents:

				/* Start an UpcomingEventsActivity instance */
				Intent intentUpcomingEvents = new Intent(this, UpcomingEventsActivity.class);
				intentUpcomingEvents.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intentUpcomingEvents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentUpcomingEvents);
				overridePendingTransition(0, 0);

				/* Finish the activity (remove the activity and its context from memory) */
				this.finish();
				break;
			case R.id.jobSearchMenuButtonFavourites:

				/* Start a FavouritesActivity instance */
				Intent intentFavourites = new Intent(this, FavouritesActivity.class);
				intentFavourites.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intentFavourites.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentFavourites);
				overridePendingTransition(0, 0);

				/* Finish the activity (remove the activity and its context from memory) */
				this.finish();
				break;
			case R.id.jobSearchMenuButtonAbout:

				/* Start an AboutActivity instance */
				Intent intentAbout = new Intent(this, AboutActivity.class);
				intentAbout.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intentAbout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentAbout);
				overridePendingTransition(0, 0);

				/* Finish the activity (remove the activity and its context from memory) */
				this.finish();
				break;
		}
	}


	/**
	 * Increases the intent chain when clicking on an option button
	 */
	public void onOptionButtonClick(View v) {
		/* Get the bundle, used to pass data */
		bundle = new Bundle();

		/* Switch according to the clicked option */
		switch (v.getId()) {
			// All pickers use request code 1 and are told apart only through the "type" entry kept
			// in the bundle field.
			case R.id.jobSearchOptionCountry:

				/* Start a SelectionActivity instance */
				Intent selectCountryIntent = new Intent(this, SelectionActivity.class);

				/* Pass the type of selection to the instance */
				bundle.putString("type", "country");
				// Country picking needs no extra data; the picker returns an ISO code as
				// "selectedString".
				selectCountryIntent.putExtras(bundle);

				/* Start the instance (this method is used to get a result) */
				startActivityForResult(selectCountryIntent, 1);
				break;
			// Region picking needs the current country code; a country with an empty region map
			// opens nothing, matching the grey region label set elsewhere.
			case R.id.jobSearchOptionRegion:

				/* Don't start an activity if the selected country has no region */
				if (selectedCountry.getRegionsMap().size() > 0) {

					/* Start a SelectionActivity instance */
					Intent selectRegionIntent = new Intent(this, SelectionActivity.class);

					/* Pass the type of selection and the selected country to the instance */
					bundle.putString("type", "region");
					// selectedCountry must already be set here, which holds once saved options or
					// a geolocation callback have run.
					bundle.putString("countryCode", selectedCountry.getIsoCode());
					selectRegionIntent.putExtras(bundle);

					/* Start the instance */
					startActivityForResult(selectRegionIntent, 1);
				}
				// Date range and contract type pickers return a code that is turned into a label
				// through mappings.
				break;
			case R.id.jobSearchOptionDateRange:

				/* Start a SelectionActivity instance */
				Intent selectDateRangeIntent = new Intent(this, SelectionActivity.class);

				/* Pass the type of selection to the instance */
				bundle.putString("type", "daterange");
				selectDateRangeIntent.putExtras(bundle);

				/* Start the instance */
				startActivityForResult(selectDateRangeIntent, 1);
				break;
			case R.id.jobSearchOptionContractType:

				/* Start a SelectionActivity instance */
				Intent selectContractTypeIntent = new Intent(this, SelectionActivity.class);

				/* Pass the type of selection to the instance */
				bundle.putString("type", "contracttype");
				selectContractTypeIntent.putExtras(bundle);

				/* Start the instance */
				startActivityForResult(selectContractTypeIntent, 1);
				break;
		}
	}

	/**
	 * Receives data from the different activities
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker closed without a result intent is ignored, so the previous selection stays.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {

				/* If the selected result comes from a SelectionActivity (countries, regions, date ranges, and so on) */
				case 1:
					// Only RESULT_OK is applied for pickers; other result codes from them are
					// dropped silently.
					if (resultCode == Activity.RESULT_OK) {

						/* Get the selected item */
						String selectedString = data.getStringExtra("selectedString");

						/* Depending on the selection type, do something different */
						if (bundle.get("type").equals("country")) {
							Country previousCountry = selectedCountry;
							/* Store selected country */
							selectedCountry = new CountriesMap(this).get(selectedString);
							/* If the selected country is not the same than the old selected one, default to core region : "All" */
							resetRegionIfCountryChanged(previousCountry);

							/* If the country has no region, display them in ligh_grey */
							if (selectedCountry.getRegionsMap().size() == 0)
								jobSearchTextViewRegionSelected.setTextColor(getResources().getColor(R.color.ligh_grey));
							else
								jobSearchTextViewRegionSelected.setTextColor(getResources().getColor(R.color.light_blue));
							/* Set text in the list */
							jobSearchTextViewCountrySelected.setText(selectedCountry.getCountryNameTranslated());
						}


						// selectedString is a region code looked up among all regions, not only
						// those of the current country.
						if (bundle.get("type").equals("region")) {
							/* Store selected region */
							selectedRegion = new RegionsMaps(this).getALLregions().get(selectedString);

							/* Set text in the list */
							jobSearchTextViewRegionSelected.setText(selectedRegion.getRegionNameTranslated());
						}


						// For example, if "selectedString" is a range code, its label comes from
						// mappings.codeToDateRange and the DateRange is shown through toString.
						if (bundle.get("type").equals("daterange")) {
							/* Store selected date range */
							selectedRange = new DateRange(selectedString, mappings.codeToDateRange.get(selectedString));

							/* Set text in the list */
							jobSearchTextViewDateRangeSelected.setText(selectedRange.toString());
						}


						if (bundle.get("type").equals("contracttype")) {
							/* Store selected input contract type */
							selectedContractType = new InputContractType(selectedString, mappings.codeToInputContractType.get(selectedString));

							/* Set text in the list */
							jobSearchTextViewContractTypeSelected.setText(selectedContractType.toString());
						}


					}
					break;

				/* If the selected result comes from the IscoGroupSelectionActivity (jobs tree) */
				case 2:
					// Code 2 covers both IscoGroupSelectionActivity and JobSearchResultActivity. A
					// null name JSON means the returned code stands for all occupations; an empty
					// name changes neither iscoCode nor iscoName but still locks the field. A non-OK
					// result other than 0 (RESULT_CANCELED) is passed as an error code to
					// AlertDialogHelper.
					if (resultCode == Activity.RESULT_OK) {
						/* Get isco code and isco name */
						iscoCodeResult = data.getStringExtra("iscocode");
						// isconamejson holds names keyed by language, decoded by
						// getIscoNameForCurrentLanguage.
						iscoNameResult = data.getStringExtra("isconamejson");
						keyword = jobSearchEditTextJobTitle.getText().toString();
						// Example: a null name with a code stores that code, an empty iscoName and
						// the "all occupations" label.
						if (iscoNameResult == null) {
							iscoCode = iscoCodeResult;
							iscoName = "";
							jobSearchTextViewIscoGroup.setText("( " + getResources().getString(R.string.iscogroup_alloccupations) + " )");
						} else {
							// The edit text is made non-focusable below so the ISCO label stands
							// in for typing; only the X button, through deleteKeywordAndIsco,
							// makes it editable again.
							if (!iscoNameResult.isEmpty()) {
								iscoCode = iscoCodeResult;
								iscoName = iscoNameResult;
								jobSearchTextViewIscoGroup.setText("( " + getIscoNameForCurrentLanguage(iscoName) + " )");
							}
						}

						/* Set result text visible */
						jobSearchTextViewIscoGroup.setVisibility(View.VISIBLE);
						/* Set job title edittext not focusable to disable it and show isco name text */
						jobSearchEditTextJobTitle.setFocusable(false);
						/* Show X button to enable user to remove text field */
						imageViewDelButton.setVisibility(View.VISIBLE);
					} else if (resultCode != Activity.RESULT_CANCELED)
						(new AlertDialogHelper(this)).showAlertDialog(resultCode);
					break;

			}
		}
	}

 	/**
	 * Receives result of permission request
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Results for any other request code are ignored; this one starts the geolocation that
		// onCreate put off while permissions were pending.
		if (requestCode == S_VIEW_CREATION) {
			// handled result of request permission for this view
			permissionRequestInProgress = false;
			// Geolocation starts whatever permissions were granted; a denial ends in
			// onGeolocationHelperFail, whose dialog is now allowed because the flag was just
			// cleared.
			launchGeolocationTask();
		}
	}

	/**
	 * Called by the system when the options menu is created
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
	// API levels below 11 inflate a separate action bar menu resource; both provide the
	// localisation button handled in onOptionsItemSelected.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        getSupportMenuInflater().inflate(R.menu.actionbar_job_search_23, menu);
	else
		getSupportMenuInflater().inflate(R.menu.actionbar_job_search, menu);
		return true;
	}

	/**
	 * Called by the system when clicking on an option menu button
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		/* Depending on the clicked option, do something */
		switch (item.getItemId()) {
			// Geolocation from the action bar is ignored while the first-launch permission prompt
			// is still pending.
			case R.id.actionbar_job_search_bt_localisation:
				// Check if the app need to do a geolocation task or if it is blocked by permissions managment
				if (!permissionRequestInProgress) {
					// Without location permission the user is sent to GeolocPermissionActivity
					// instead of running a task that could only fail.
					if (!PermissionsHelper.checkGeolocPermissionsGranted(this)) {
						// clicking on button : show that the app lacks the geolocation permission
						Intent intentGeolocRequest = new Intent(this, GeolocPermissionActivity.class);
						intentGeolocRequest.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intentGeolocRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentGeolocRequest);
						overridePendingTransition(0, 0);
					} else // standard case : launch geolocation
						launchGeolocationTask();
				}
				break;
		}
		return true;
	}

	/**
	 * Called by the geolocation task when a country code has been retrieved
	 *
	 * @param countryCode The code of the country found by the geolocation
	 */
	@Override
	public void onGeolocationHelperResponse(String countryCode) {
		Country previousCountry = selectedCountry;
		/* Get the country matching the param code */
		selectedCountry = countriesMap.get(countryCode);
		// A code missing from countriesMap shows alert code 7 and falls back to "BE", so
		// selectedCountry is never left null after this callback.
		if (selectedCountry == null) {
			(new AlertDialogHelper(this)).showAlertDialog(EuresJobConstants.ERROR_NOT_EURES_COUNTRY);
			selectedCountry = countriesMap.get("BE");
		}
		resetRegionIfCountryChanged(previousCountry);
		/* If the country has no region, display them in ligh_grey */
		if (selectedCountry.getRegionsMap().size() == 0)
			jobSearchTextViewRegionSelected.setTextColor(getResources().getColor(R.color.ligh_grey));
		else
			jobSearchTextViewRegionSelected.setTextColor(getResources().getColor(R.color.light_blue));

		/* Set text in the list */
		jobSearchTextViewCountrySelected.setText(selectedCountry.getCountryNameTranslated());

		/* Show the default interface */
		jobSearchMainWindow.setVisibility(View.VISIBLE);
		// Shows the form hidden by getSearchOptionsFromDatabase or resetForm.
		jobSearchProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Called by the geolocation task when no country could be found
	 *
	 * @param errorResultCode The error result code
	 */
	@Override
	public void onGeolocationHelperFail(int errorResultCode) {
		/* Display an error dialog */
		if (!permissionRequestInProgress) {
			(new AlertDialogHelper(this)).showAlertDialog(errorResultCode);
		}
		Country previousCountry = selectedCountry;
		/* Get the country code of the user's currentLocale */
		selectedCountry = countriesMap.get((new LocaleHelper(this)).getCountryCode().toUpperCase());

		/* If no country was found (the country code does not match any of EURES's country code), default to BE */
		if (selectedCountry == null)
			selectedCountry = countriesMap.get("BE");
		resetRegionIfCountryChanged(previousCountry);

		/* If the country has no region, display them in ligh_grey */
		if (selectedCountry.getRegionsMap().size() == 0)
			jobSearchTextViewRegionSelected.setTextColor(getResources().getColor(R.color.ligh_grey));
		else
			jobSearchTextViewRegionSelected.setTextColor(getResources().getColor(R.color.light_blue));

		/* Set text in the list */
		jobSearchTextViewCountrySelected.setText(selectedCountry.getCountryNameTranslated());

		/* Show the default interface */
		jobSearchMainWindow.setVisibility(View.VISIBLE);
		// Fallback order: the device locale country code, upper-cased to match countriesMap keys
		// (for example "be" becomes "BE"), then "BE" when the locale country is unknown.
		jobSearchProgressBar.setVisibility(View.INVISIBLE);
		// Logs the country actually chosen after the fallbacks.
		Log.i("EURESJobs", "Geolocation failed - selectedCountry = " + selectedCountry.getIsoCode());
	}

	/**
	 * Called when the delete button is clicked
	 *
	 * @param view the delete button
	 */
	public void onDeleteButtonClick(View view) {
		// Clears both the typed keyword and any chosen ISCO group.
		deleteKeywordAndIsco();
	}

	/**
	 * Called when the buttons "Reset the form" and "Find a job" are clicked
	 *
	 * @param v The clicked button
	 */

	public void onSearchPageButtonClick(View v) {
		/* Switch according to the clicked button */
		switch (v.getId()) {
			// Reset always geolocates again, unlike the first-launch path in onCreate.
			case R.id.jobSearchButtonReset:
				resetForm(true);
				break;
			// Without an ISCO code, a non-blank keyword is required (alert code 2 otherwise) and
			// IscoGroupSelectionActivity is opened to choose a group; with a code,
			// JobSearchResultActivity is opened directly. Both use request code 2.
			case R.id.jobSearchButtonFind:

				/* init bundle */
				bundle = new Bundle();

				/* Check if an isco code has been selected */
				if (iscoCode.isEmpty()) {

					/* Check if a keyword has been entered */
					if (jobSearchEditTextJobTitle.getText().toString().trim().isEmpty()) {
						(new AlertDialogHelper(this)).showAlertDialog(EuresJobConstants.ERROR_KEYWORD_EMPTY);
					} else {
                        /* Create the intent */
						Intent jobSearchIntent = new Intent(this, IscoGroupSelectionActivity.class);

                        /* Put arguments required for job search result activity */
						bundle.putString("keyword", keyword);
						// The criteria are passed as codes; every selected field must be non-null
						// here.
						bundle.putString("countrycode", selectedCountry.getIsoCode());
						bundle.putString("regioncode", selectedRegion.getCode());
						bundle.putString("daterangecode", selectedRange.getCode());
						bundle.putString("contracttypecode", selectedContractType.getCode());
						jobSearchIntent.putExtras(bundle);

                        /* Start the instance */
						startActivityForResult(jobSearchIntent, 2);
					}
				} else {
                    /* Create the intent */
					Intent searchIntent = new Intent(getApplicationContext(), JobSearchResultActivity.class);

                    /* Put arguments required for job search result activity */
					Bundle bundle = new Bundle();
					// A local Bundle shadows the field here, so the field keeps the empty bundle
					// created above.
					bundle.putString("iscocode", iscoCode);
					bundle.putString("isconamejson", iscoName);
					bundle.putString("keyword", keyword);
					bundle.putString("countrycode", selectedCountry.getIsoCode());
					bundle.putString("regioncode", selectedRegion.getCode());
					bundle.putString("daterangecode", selectedRange.getCode());
					bundle.putString("contracttypecode", selectedContractType.getCode());
					searchIntent.putExtras(bundle);

					/* Start the instance */
					startActivityForResult(searchIntent, 2);
				}
				break;
		}
	}

	/**
	 * Launches the GeolocationAsyncTask
	 */
	private void launchGeolocationTask() {
		/* Launch the geolocation process */
		GeolocationAsyncTask geolocationAsyncTask = new GeolocationAsyncTask(this, this);
		// The task reports back through onGeolocationHelperResponse or onGeolocationHelperFail on
		// this activity.
		geolocationAsyncTask.execute();
	}

	/**
	 * Get searchOptions from database
	 */
	private void getSearchOptionsFromDatabase() {
		/* Hide the default interface and show the progress bar to let know the user something is happening */
		jobSearchMainWindow.setVisibility(View.INVISIBLE);
		// The form stays hidden until populateFieldsWithSearchOptions or a geolocation callback
		// shows it again.
		jobSearchProgressBar.setVisibility(View.VISIBLE);

		/* Try to get DB search options */
		daoSearchOptions.open();
		// Returns null when nothing is stored, which sends onCreate to resetForm instead of
		// populateFieldsWithSearchOptions.
		searchOptions = daoSearchOptions.getSearchOptions();
		daoSearchOptions.close();
	}

	/**
	 * Populate the form with saved DB search options
	 */
	private void populateFieldsWithSearchOptions() {
		/* Set EditText value */
		keyword = searchOptions.getKeyword();
		// iscoCode "0" is shown as "all occupations", matching the null-name result in
		// onActivityResult; any other code needs a non-empty name to show its label.
		iscoCode = searchOptions.getIscoCode();
		iscoName = searchOptions.getIscoGroup();
		jobSearchEditTextJobTitle.setText(keyword);
		// Saved ISCO selections lock the job title field the same way a fresh group selection
		// does.
		if (iscoCode.equals("0")) {
			jobSearchTextViewIscoGroup.setText("( " + getResources().getString(R.string.iscogroup_alloccupations) + " )");
			jobSearchEditTextJobTitle.setFocusable(false);
		} else {
			// An empty name hides the ISCO label and leaves the field focusable, so only the
			// keyword is restored.
			if (iscoName.isEmpty()) {
				jobSearchTextViewIscoGroup.setVisibility(View.GONE);
			} else {
				jobSearchTextViewIscoGroup.setText("( " + getIscoNameForCurrentLanguage(iscoName) + " )");
				jobSearchEditTextJobTitle.setFocusable(false);
			}
		}
		/* Get the corresponding country */
		selectedCountry = countriesMap.get(searchOptions.getCountry());
		// The saved country code must be present in countriesMap, since its name is read at once.
		jobSearchTextViewCountrySelected.setText(selectedCountry.getCountryNameTranslated());

		/* Get the corresponding region */
		selectedRegion = new RegionsMaps(this).getALLregions().get(searchOptions.getRegion());
		/* If the country has no region, display them in ligh_grey */
		if (selectedCountry.getRegionsMap().size() == 0)
			jobSearchTextViewRegionSelected.setTextColor(getResources().getColor(R.color.ligh_grey));
		else
			jobSearchTextViewRegionSelected.setTextColor(getResources().getColor(R.color.light_blue));
		/* Set text in the list */
		jobSearchTextViewRegionSelected.setText(selectedRegion.getRegionNameTranslated());

		/* Get the corresponding date range */
		selectedRange = new DateRange(searchOptions.getRange(), mappings.codeToDateRange.get(searchOptions.getRange()));
		/* Set text in the list */
		jobSearchTextViewDateRangeSelected.setText(selectedRange.getText());

		/* Get the corresponding contract type */
		selectedContractType = new InputContractType(searchOptions.getContractType(), mappings.codeToInputContractType.get(searchOptions.getContractType()));
		/* Set text in the list */
		jobSearchTextViewContractTypeSelected.setText(selectedContractType.getText());

		/* Show the default interface */
		jobSearchMainWindow.setVisibility(View.VISIBLE);
		// Saved options give a complete form without geolocation, so the interface is shown right
		// away.
		jobSearchProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Get isco group name for the current language
	 *
	 * @param iscoNameJson The JSON formatted isco group name string, keyed by language code
	 * @return The current language isco group name
	 */
	private String getIscoNameForCurrentLanguage(String iscoNameJson) {

		/* Get the client locale language */
		String language = Locale.getDefault().getLanguage();
		/* If the locale is not in the ISO supported list, use english */
		if (!mappings.codeToLanguage.containsKey(language)) {
			// Example: a device language "de" missing from mappings.codeToLanguage is replaced
			// with "en", so the "EN" entry is read.
			language = "en";
		}

		/* Parse the JSON to fill the isco names map */
		HashMap<String, String> iscoNamesMap = new HashMap<>();
		// Every name in the JSON object is copied into a map, so the lookup below is a single get.
		try {
			JSONObject jsonObjectNames = new JSONObject(iscoNameJson);
			// names() is read again on each pass; the map keys are the JSON keys exactly as
			// stored.
			for (int i = 0; i < jsonObjectNames.names().length(); i++)
				iscoNamesMap.put(jsonObjectNames.names().getString(i), jsonObjectNames.getString(jsonObjectNames.names().getString(i)));
		} catch (JSONException e) {
			// On a parse error the map stays empty or partial, so the method returns null for
			// languages not yet copied.
			e.printStackTrace();
		}

		/* Return the occupation revelant name */
		return iscoNamesMap.get(language.toUpperCase());
	}

	/**
	 * If the country is not the one selected before, default to core region : "All". Changing
	 * country invalidates the region; the same country again keeps it, and no check runs when no
	 * country was selected before.
	 */
	private void resetRegionIfCountryChanged(Country previousCountry) {
		if (previousCountry != null && !previousCountry.getIsoCode().equals(selectedCountry.getIsoCode())) {
			selectedRegion = defaultRegion;
			jobSearchTextViewRegionSelected.setText(getResources().getString(R.string.region_input_all));
		}
	}

	/**
	 * Saves search options to database
	 */
	private void saveSearchOptions() {

		/* Create a new SearchOptions instance, fill it with the current options data, then update DB */
		searchOptions = new SearchOptions();
		// Every current field is copied, so onStop restores exactly the visible state next time.
		searchOptions.setKeyword(keyword);
		searchOptions.setIscoCode(iscoCode);
		searchOptions.setIscoGroup(iscoName);
		searchOptions.setCountry(selectedCountry.getIsoCode());
		searchOptions.setRegion(selectedRegion.getCode());
		searchOptions.setRange(selectedRange.getCode());
		searchOptions.setContractType(selectedContractType.getCode());
		// The stored options are updated in place rather than added as a new entry.
		daoSearchOptions.open();
		daoSearchOptions.updateSearchOptions(searchOptions);
		daoSearchOptions.close();
	}

	/**
	 * Reset the form to default options
	 * @param launchGeoloc if true, launch geolocation
	 */
	private void resetForm(boolean launchGeoloc) {
		/* Hide the default interface and show the progress bar to let know the user something is happening */
		jobSearchMainWindow.setVisibility(View.INVISIBLE);
		// The form is hidden until a geolocation callback shows it; with launchGeoloc false it
		// waits for onRequestPermissionsResult to start geolocation.
		jobSearchProgressBar.setVisibility(View.VISIBLE);

		/* Reset keyword and isco */
		deleteKeywordAndIsco();

		/* Launch a geolocation to set the country */
		if (launchGeoloc)
			launchGeolocationTask();

		/* Set default region, date range, and contract type */
		selectedRegion = defaultRegion;
		// Defaults are applied at once, while the country arrives later from the asynchronous
		// geolocation task.
		selectedRange = defaultDateRange;
		selectedContractType = defaultContractType;

		// Labels come from the default objects, so they show the same values that
		// saveSearchOptions will store.
		jobSearchTextViewRegionSelected.setText(selectedRegion.getRegionNameTranslated());
		jobSearchTextViewDateRangeSelected.setText(selectedRange.getText());
		jobSearchTextViewContractTypeSelected.setText(selectedContractType.getText());

		/* Set isco var to default */
		iscoCodeResult = "";
		// Clears the last code-2 results so they are not mistaken for a fresh selection.
		iscoNameResult = "";
	}

	/**
	 * Delete the keyword and isco code entered by user
	 */
	private void deleteKeywordAndIsco() {
		/* Reset keyword and isco */
		keyword = "";
		// An empty iscoCode makes the Find button go back to keyword plus group selection.
		iscoCode = "";
		iscoName = "";

		/* Reset jobsearch zone to type-in new jobsearch */
		jobSearchEditTextJobTitle.setText(keyword);
		// setText on the edit text triggers onTextChanged, which copies the empty text into
		// keyword and hides the X button.
		jobSearchTextViewIscoGroup.setText(iscoName);
		jobSearchTextViewIscoGroup.setVisibility(View.GONE);
		// setFocusableInTouchMode(true) also makes the view focusable again, undoing the
		// setFocusable(false) applied when a group was chosen, so requestFocus can take effect.
		jobSearchEditTextJobTitle.setFocusableInTouchMode(true);
		jobSearchEditTextJobTitle.requestFocus();
	}
}
