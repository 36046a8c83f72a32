/*
 * Shows a list of upcoming events for a chosen country, fetched from a REST service and cached in
 * a local database between visits. On creation the activity restores the last country and the raw
 * events JSON from the DAO. If a country was stored it shows the cached list; otherwise it falls
 * back to an "ALL" country and starts a request. The country can change through a selection
 * screen, whose result arrives in onActivityResult, or through a geolocation task, whose success
 * and failure callbacks both end by requesting events again. The shared loading flag blocks new
 * requests while one runs, and onStop writes the country code and raw JSON back to the database.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.adapters.ListEventAdapter;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.geoloc.GeolocationAsyncTask;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.geoloc.GeolocationListener;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest.RestClientAsyncTask;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest.RestClientListener;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Country;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Event;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.CountriesMap;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.Mappings;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;
import eu.europa.ec.dgempl.eures.android.euresjobs.database.dao.DAOUpcomingEvents;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.AlertDialogHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.DeviceInfoHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.PermissionsHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.utils.JSONConvertor;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpcomingEventsActivity extends SherlockActivity implements RestClientListener, GeolocationListener {
	
	private ViewGroup
			upcomingEventsOptionAndTitle;
	private TextView
			upcomingEventsTextViewCountrySelected;
	private ListView
			upcomingEventsListView;
	private ProgressBar
			upcomingEventsProgressBarListViewEvents,
			upcomingEventsProgressBarMain;
	
	private Locale
			locale;
	/**
	 * Created by onOptionButtonClick and read back in onActivityResult to learn which kind of
	 * selection was asked for.
	 */
	private Bundle
			bundle;
	private String
			localeLanguage;
	private ArrayList<Event>
			arrayListEvents;
	/**
	 * Raw "events" array from the last response or from the cache; this, not the converted list,
	 * is what gets saved in onStop.
	 */
	private JSONArray
			jsonArray;
	/**
	 * True while a geolocation or REST call runs; the menu and option handlers check it so a
	 * second request cannot start on top of the first.
	 */
	private Boolean
			loading;
	private Country
			selectedCountry;
	/**
	 * Error code already shown by the geolocation failure path; onRestClientFail skips its alert
	 * when the same code arrives, then resets this to 0.
	 */
	private int
			errorMessageDisplayed;
	private CountriesMap
			countriesMap;
	private Mappings
			mappings;
	private DAOUpcomingEvents
			daoUpcomingEvents;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upcoming_events);
		// A country selection may answer after the activity was recreated: its bundle is restored
		if (savedInstanceState != null)
			bundle = savedInstanceState.getBundle("bundle");
		
		// Initialize fields
	     daoUpcomingEvents = new DAOUpcomingEvents(this);
		countriesMap = new CountriesMap(this);
		mappings = new Mappings(this);
		selectedCountry = null;
		errorMessageDisplayed = 0;
		arrayListEvents = new ArrayList<Event>();
		loading = true;
		jsonArray = new JSONArray();
		
		// Get references to Views
		
		upcomingEventsOptionAndTitle        = (LinearLayout) findViewById(R.id.upcomingEventsOptionAndTitle);
		upcomingEventsTextViewCountrySelected = (TextView) findViewById(R.id.upcomingEventsTextViewCountrySelected);
		upcomingEventsListView = (ListView) findViewById(R.id.upcomingEventsListView);
		upcomingEventsProgressBarListViewEvents = (ProgressBar) findViewById(R.id.upcomingEventsProgressBarListViewEvents);
		upcomingEventsProgressBarMain = (ProgressBar) findViewById(R.id.upcomingEventsProgressBarMain);
		// The main progress bar is shown only while geolocation runs.
		upcomingEventsProgressBarMain.setVisibility(View.INVISIBLE);
		
		// Get info
		
		localeLanguage = Locale.getDefault().getLanguage();
		// Languages missing from codeToLanguage fall back to "en", so the request path always
		// carries a language the mappings know.
		if(!mappings.codeToLanguage.containsKey(localeLanguage))
			localeLanguage = "en";
		locale = Locale.getDefault();
		
		// Get info
		getInfoFromDatabase();
		
		// Launch calls
		if (selectedCountry != null){
			updateViews();
		}
		else {
			// With no cache, the "ALL" pseudo-country is used, and callEuresMobileServices then
			// adds no country filter.
			selectedCountry = new Country("ALL", getResources().getString(R.string.country_all), null);
			upcomingEventsTextViewCountrySelected.setText(selectedCountry.getCountryNameTranslated());
			callEuresMobileServices();
		}

		// Set onItemClickListener for the ListView
		upcomingEventsListView.setClickable(true);
		upcomingEventsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items come from a ListEventAdapter built over arrayListEvents, so each one is an
				// Event.
				Event event = (Event) parent.getAdapter().getItem(position);
				Intent intent = new Intent(UpcomingEventsActivity.this, UpcomingEventDetailsActivity.class);
				intent.putExtra("eventId", event.getId());
				// Request code 3 is handled by case 3 in onActivityResult.
				startActivityForResult(intent, 3); 
			}
		});
	}
	
	@Override
	public void onStop() {
		super.onStop();

		// Save info
		saveEventsInDatabase();
	}
	
 	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
		// Result of the country selection started by onOptionButtonClick with request code 1.
		case 1:
			if (resultCode == RESULT_OK){
				String selectedString = data.getStringExtra("selectedString");            // Retrieve the selected country's ISO code
				if (bundle.get("type").equals("countryevent")){
					// The translated name is looked up by the lower-cased ISO code returned by the
					// selection screen.
					selectedCountry = new Country(selectedString, mappings.codeToCountry.get(selectedString.toLowerCase()), null);
					upcomingEventsTextViewCountrySelected.setText(selectedCountry.getCountryNameTranslated());
				}
				// A new request is made for any OK result, even when the type was not
				// "countryevent".
				callEuresMobileServices();
			}
			break;
		case 3:
			// Returning from the details screen, any result other than cancel is passed on as an
			// alert code.
			if (resultCode != RESULT_CANCELED) {
				new AlertDialogHelper(this).showAlertDialog(resultCode);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("bundle", bundle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Devices before Honeycomb inflate a separate menu resource.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			getSupportMenuInflater().inflate(R.menu.actionbar_upcoming_events_23, menu);
		}
		else {
			getSupportMenuInflater().inflate(R.menu.actionbar_upcoming_events, menu);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;

		// Handle item selection
		switch (item.getItemId()) {
            case R.id.actionbar_events_bt_localisation:
                if (!loading) {
                    // Without the permission, the permission screen opens instead of the task; the
                    // flags are distinct bits, so adding them equals OR-ing them.
                    if (!PermissionsHelper.checkGeolocPermissionsGranted(this)) {
                        intent = new Intent(this, GeolocPermissionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else {
                        launchGeolocationTask();
                    }
                }
                break;
            case R.id.actionbar_events_bt_refresh:
                if (!loading) callEuresMobileServices();
                break;
            default:
                break;
        }
		// True is returned for every item, including unhandled ones.
		return true;
	}
	
	@Override
	public void onRestClientResponse(JSONObject response) {
		try {
			// A missing "events" key throws and is shown as a server error.
			jsonArray = response.getJSONArray("events");                 // Retrieve the JSonArray from the response
			arrayListEvents = new ArrayList<Event>();
			// The converter builds Event beans from the array using the device locale.
			arrayListEvents = new JSONConvertor().convertToEventList(jsonArray, locale); 
			updateViews();
			upcomingEventsProgressBarListViewEvents.setVisibility(View.INVISIBLE);
			upcomingEventsListView.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
			onRestClientFail(EuresJobConstants.ERROR_SERVER_ERROR);
		}
		loading = false;
		errorMessageDisplayed = 0;
	}
	
	@Override
	public void onRestClientFail(int error) {
		// Show message to the user
		if (errorMessageDisplayed != error) {
			new AlertDialogHelper(this).showAlertDialog(error);
		}
		
		// Adapting the views
		upcomingEventsProgressBarListViewEvents.setVisibility(View.INVISIBLE);
		upcomingEventsListView.setVisibility(View.VISIBLE);
		
		// Modifying state
		loading = false;
		errorMessageDisplayed = 0;
	}
	
	@Override
	public void onGeolocationHelperResponse(String response) {
		
		// Get the value in the hashmap
		selectedCountry = countriesMap.get(response);
		
		// Test if this country has a EURES value
		if (selectedCountry == null) {
			new AlertDialogHelper(this).showAlertDialog(EuresJobConstants.ERROR_NOT_EURES_COUNTRY);
			selectedCountry = new Country("ALL", getResources().getString(R.string.country_all), null);
		}
		
		// Adapting views
		upcomingEventsTextViewCountrySelected.setText(selectedCountry.getCountryNameTranslated());
		upcomingEventsProgressBarMain.setVisibility(View.INVISIBLE);
		// Restores the option bar that launchGeolocationTask hid.
		upcomingEventsOptionAndTitle.setVisibility(View.VISIBLE);
		// Cleared only briefly, since callEuresMobileServices sets it to true again at once.
		loading = false;
		
		// Call REST services
		callEuresMobileServices();
	}
	
	@Override
	public void onGeolocationHelperFail(int error) {
		// Show message to the user
		new AlertDialogHelper(this).showAlertDialog(error);
		// Recorded so that a REST failure with the same code does not show a second alert.
		errorMessageDisplayed = error;

		// Updating values
		selectedCountry = new Country("ALL", getResources().getString(R.string.country_all), null);
		upcomingEventsTextViewCountrySelected.setText(selectedCountry.getCountryNameTranslated());
		upcomingEventsProgressBarMain.setVisibility(View.INVISIBLE);
		upcomingEventsOptionAndTitle.setVisibility(View.VISIBLE);
		loading = false;
		
		// Call REST services
		callEuresMobileServices();
	}
	
	/**
	 * Button's method used to call the corresponding activity when a button on the bar-menu is touched
	 * 
	 * @param view
	 *            the view shown on the screen to the user
	 */
	public void onMenuButtonClick(View view) {
		
		// Go to targeted Activity
        Intent intent;
		switch (view.getId()) {
            case R.id.upcomingEventsMenuButtonJobSearch:
                intent = new Intent(this, JobSearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // The activity finishes so that switching sections does not stack screens on the
                // back stack.
                finish();
                break;
            case R.id.upcomingEventsMenuButtonEuresAdvisers:
                intent = new Intent(this, EuresAdvisersActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
                break;
			case R.id.upcomingEventsMenuButtonFavourites:
                intent = new Intent(this, FavouritesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
				break;
            case R.id.upcomingEventsMenuButtonAbout:
                intent = new Intent(this, AboutActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
                break;
			default:
				break;

		}
	}
	
	/**
	 * Button's method used to call the corresponding activity when a button on the option-bar is touched
	 * 
	 * @param view
	 *            the view shown on the screen to the user
	 */
	public void onOptionButtonClick(View view) {
		
		// Initializing a bundle for future values
		bundle = new Bundle();
		
		// Go to targeted Activity
        Intent intent;
		switch (view.getId()) {
			case R.id.upcomingEventsOptionCountry:
				// The country picker is ignored while a request or geolocation is running.
				if (!loading) {
					intent = new Intent(this, SelectionActivity.class);
					bundle.putString("type", "countryevent");
					intent.putExtras(bundle);
					// Request code 1 routes the result to case 1 in onActivityResult.
					startActivityForResult(intent, 1);
				}
				break;
			default:
				break;
		}
	}

	// PRIVATE METHODS
	//////////////////

	/**
	 * Fill the views on the screen the information with the helper
	 */
	private void updateViews() {
		upcomingEventsTextViewCountrySelected.setText(selectedCountry.getCountryNameTranslated());
		// An empty list shows an alert instead of an adapter; after a request the adapter was
		// already cleared, so the list stays empty.
		if (arrayListEvents.size() == 0){
			new AlertDialogHelper(this).showAlertDialog(EuresJobConstants.ERROR_NO_EVENT);
		}
		else {
			ListEventAdapter listEventAdapter = new ListEventAdapter(this, arrayListEvents);
			upcomingEventsListView.setAdapter(listEventAdapter);		// Updating UpcomingEvents ListView
		}
		// This also ends the cache path from onCreate, where loading started as true.
		loading = false;
		upcomingEventsProgressBarListViewEvents.setVisibility(View.INVISIBLE);
	}

	/**
	 * Save information in DB
	 */
	private void saveEventsInDatabase() {
		// Nothing is saved while no country is set.
		if (selectedCountry != null) {
			daoUpcomingEvents.open();
			daoUpcomingEvents.updateCountry(selectedCountry.getIsoCode());
			// Raw JSON is stored and parsed again on the next onCreate.
			daoUpcomingEvents.updateEventList(jsonArray.toString());
			daoUpcomingEvents.close();
		}
	}

	/**
	 * Get information from DB
	 */
	private void getInfoFromDatabase() {
		// Get info from SQL database
		daoUpcomingEvents.open();
		String countryCode = daoUpcomingEvents.getCountry();
		// A null code means nothing was cached, so the defaults from onCreate stay.
		if (countryCode != null) {
			selectedCountry = new Country(countryCode , mappings.codeToCountry.get(countryCode.toLowerCase()), null);
			try {
				// If parsing fails, jsonArray keeps the empty array set in onCreate, so the
				// conversion gets an empty array.
				jsonArray = new JSONArray(daoUpcomingEvents.getEventList());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrayListEvents = new JSONConvertor().convertToEventList(jsonArray, locale);
			// A null result from the converter becomes an empty list, so updateViews can call
			// size() safely.
			if (arrayListEvents == null)
				arrayListEvents = new ArrayList<Event>();
		}
		daoUpcomingEvents.close();
	}
	
	 /**
     * Method used to call the 'GeolocationAsyncTask' class
     */
    private void launchGeolocationTask(){
    	
    	loading = true;
		upcomingEventsOptionAndTitle.setVisibility(View.INVISIBLE);
		upcomingEventsListView.setVisibility(View.INVISIBLE);
		// The old adapter is removed so that stale events are not visible while locating.
		upcomingEventsListView.setAdapter(null);
		upcomingEventsProgressBarMain.setVisibility(View.VISIBLE);
    	
		// The activity is passed as both context and listener; results arrive in
		// onGeolocationHelperResponse or onGeolocationHelperFail.
		new GeolocationAsyncTask(this, this).execute();
	}
	
	/**
	 * Method used to create and call a proper REST service
	 */
	private void callEuresMobileServices() {

		loading = true;
        upcomingEventsProgressBarListViewEvents.setVisibility(View.VISIBLE);
        // The list is emptied until the response arrives; updateViews then installs a new adapter.
        upcomingEventsListView.setAdapter(null);

		RestClientAsyncTask restClientAsyncTask;
		String countryCode = selectedCountry.getIsoCode();
		
		// Building URL
		String url = EuresJobConstants.URL_SERVICES + "get-events/" + this.localeLanguage + "?";
		// "ALL" sends no country parameter; for example, language "fr" with country "BE" gives a
		// query of "?&country=BE&" followed by the device info.
		if (!countryCode.equals("ALL")) {
			url += "&country=" + countryCode;
		}
		// Device info from DeviceInfoHelper is always appended as the last query part.
		url += "&" + new DeviceInfoHelper(this).getFormattedInfoForUrl();
		
		// Call the REST Service
		restClientAsyncTask = new RestClientAsyncTask(this, this);
		restClientAsyncTask.execute(url);
	}
}
