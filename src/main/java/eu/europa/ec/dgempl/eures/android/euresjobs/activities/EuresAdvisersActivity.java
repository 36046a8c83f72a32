/*
 * Shows the EURES advisers for one country, fetched as JSON from a REST service and cached locally
 * through DAOEuresAdvisers. On creation the cached country and advisers JSON are loaded. If a
 * country was cached, its list is shown at once. Otherwise a geolocation task picks a country, and
 * its callback starts the REST call. The REST callback turns the "advisers" array into Adviser
 * beans shown through ListAdviserAdapter, and keeps the raw array so onStop can write it back with
 * the country. The loading flag is raised while either task runs and makes the menu and option
 * buttons do nothing until a callback clears it.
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
import eu.europa.ec.dgempl.eures.android.euresjobs.adapters.ListAdviserAdapter;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.geoloc.GeolocationAsyncTask;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.geoloc.GeolocationListener;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest.RestClientAsyncTask;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest.RestClientListener;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Adviser;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Country;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.CountriesMap;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.Mappings;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;
import eu.europa.ec.dgempl.eures.android.euresjobs.database.dao.DAOEuresAdvisers;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.AlertDialogHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.DeviceInfoHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.LocaleHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.PermissionsHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.utils.JSONConvertor;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EuresAdvisersActivity extends SherlockActivity implements RestClientListener, GeolocationListener {
	
	private ViewGroup            euresAdvisersOptionAndTitle;
	private ListView             euresAdvisersListView;
	private ProgressBar          euresAdvisersProgressBarMain;
	private ProgressBar          euresAdvisersProgressBarListViewAdvisers;
	private TextView             euresAdvisersTextViewCountrySelected;
	private CountriesMap         countriesMap;
	private DAOEuresAdvisers     daoEuresAdvisers;
	/**
	 * Error code of the last geolocation failure. onRestClientFail compares against it so the same
	 * code is not shown twice in a row, then resets it to 0.
	 */
	private int                  errorMessageDisplayed;
	private Country              selectedCountry;
	private ArrayList<Adviser>   arrayListAdvisers;
	private Mappings             mappings;
	/**
	 * Created by onOptionButtonClick just before the selection screen starts, and read back in
	 * onActivityResult for request code 1 to learn which kind of value was selected.
	 */
	private Bundle               bundle;
	/**
	 * Starts true so no click acts before the first display or callback runs; updateViews and
	 * every callback set it back to false.
	 */
	private Boolean              loading;
	/**
	 * Raw advisers array as last received or loaded; this, not arrayListAdvisers, is what onStop
	 * persists.
	 */
	private JSONArray            jsonArray;
	private String               localeLanguage;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eures_advisers);
		// A country selection may answer after the activity was recreated: its bundle is restored
		if ( savedInstanceState != null ) {
			bundle = savedInstanceState.getBundle("bundle");
		}
		
		daoEuresAdvisers = new DAOEuresAdvisers(this);
		countriesMap     = new CountriesMap(this);
		mappings         = new Mappings(this);
		selectedCountry  = null;
		errorMessageDisplayed = 0;
		arrayListAdvisers = new ArrayList<Adviser>();
		loading          = true;
		jsonArray        = new JSONArray();
		
		euresAdvisersOptionAndTitle = (LinearLayout) findViewById(R.id.euresAdvisersOptionAndTitle);
		euresAdvisersTextViewCountrySelected = (TextView) findViewById(R.id.euresAdvisersTextViewCountrySelected);
		euresAdvisersListView = (ListView) findViewById(R.id.euresAdvisersListView);
		euresAdvisersProgressBarListViewAdvisers = (ProgressBar) findViewById(R.id.euresAdvisersProgressBarListViewAdvisers);
		euresAdvisersProgressBarMain = (ProgressBar) findViewById(R.id.euresAdvisersProgressBarMain);
		
		euresAdvisersProgressBarMain.setVisibility(View.INVISIBLE);
		euresAdvisersProgressBarListViewAdvisers.setVisibility(View.INVISIBLE);
		
		localeLanguage = Locale.getDefault().getLanguage();
		
		// Keeps localeLanguage to a code present in mappings.codeToLanguage, using "en" when the
		// device language is absent from it.
		if ( !mappings.codeToLanguage.containsKey(localeLanguage) ) {
			localeLanguage = "en"; 
		}
		
		// Sets selectedCountry only when a country code was cached, so the null check below
		// chooses between showing cached data and locating the user.
		getInfoFromDatabase();
		
		if ( selectedCountry != null ) {
			updateViews();
		}
		else {
			launchGeolocationTask();
		}
		
		//Interaction with an adviser
		euresAdvisersListView.setClickable(true);
		// Opens the details screen for the tapped adviser by id; request code 3 makes
		// onActivityResult show an alert for any result other than RESULT_CANCELED.
		euresAdvisersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Adviser adviser = (Adviser) parent.getAdapter().getItem(position);
				Intent detailsIntent = new Intent(EuresAdvisersActivity.this, EuresAdviserDetailsActivity.class);
				detailsIntent.putExtra("adviserId", adviser.getId());
				startActivityForResult(detailsIntent, 3);
			}
		});
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Saved on every stop so the next onCreate can show the last country and list without
		// waiting for geolocation or the network.
		saveAdvisersInDatabase();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the selection screen started by onOptionButtonClick; 3 is the adviser
		// details screen.
		switch (requestCode) {
			case 1:
				if ( resultCode == RESULT_OK ) {
					String selectedString = data.getStringExtra("selectedString");
					// Only a "country" selection changes the country, but any OK result from the
					// selection screen refetches the list.
					if ( bundle.get("type").equals("country") ) {
						selectedCountry = countriesMap.get(selectedString);
						euresAdvisersTextViewCountrySelected.setText(selectedCountry.getCountryNameTranslated());
					}
					callEuresMobileServices();
				}
				break;
			case 3:
				if ( resultCode != RESULT_CANCELED ) {
					AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
					alertDialogHelper.showAlertDialog(resultCode);
				}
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
		// Devices before Honeycomb get a separate menu resource.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ) {
			getSupportMenuInflater().inflate(R.menu.actionbar_eures_advisers_23, menu);
		}
		else {
			getSupportMenuInflater().inflate(R.menu.actionbar_eures_advisers, menu);
		}
	    return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intentGeolocRequest;
		switch (item.getItemId()) {
			case R.id.actionbar_advisers_bt_localisation:
				// Both action bar buttons are ignored while a task is running. Without location
				// permission, the permission screen is opened instead, and it is started without a
				// result, so nothing relocates on return.
				if ( !loading ) {
					if ( !PermissionsHelper.checkGeolocPermissionsGranted(this)) {
						intentGeolocRequest = new Intent(this, GeolocPermissionActivity.class);
						intentGeolocRequest.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intentGeolocRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentGeolocRequest);
						overridePendingTransition(0, 0);
					}
					else {
						launchGeolocationTask();
					}
				}
				break;
			case R.id.actionbar_advisers_bt_refresh:
				if ( !loading ) {
					callEuresMobileServices();
				}
				break;
		}
	    return true;
	}
	
	@Override
	public void onRestClientResponse(JSONObject response) {
		try {
			// A missing "advisers" key throws here and is shown as a server error.
			jsonArray = response.getJSONArray("advisers");
			
			arrayListAdvisers = new ArrayList<Adviser>();
			arrayListAdvisers = new JSONConvertor().convertToAdviserList(jsonArray);
			// updateViews shows an alert instead of a list when the converted list is empty.
			updateViews();
			euresAdvisersProgressBarListViewAdvisers.setVisibility(View.GONE);
			euresAdvisersListView.setVisibility(View.VISIBLE);
			
		} catch (JSONException e) {
			e.printStackTrace();
			onRestClientFail(EuresJobConstants.ERROR_SERVER_ERROR);
		}
		loading = false;
		errorMessageDisplayed = 0;
	}
	
	@Override
	public void onRestClientFail(int error) {
		// Example: geolocation fails with code 1, shows that alert and stores 1; the REST call
		// then fails with 1 and no second alert appears. The reset to 0 lets the next failure
		// alert again.
		if ( errorMessageDisplayed != error ) {
			AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
			alertDialogHelper.showAlertDialog(error);
		}			
		euresAdvisersProgressBarListViewAdvisers.setVisibility(View.GONE);
		euresAdvisersListView.setVisibility(View.VISIBLE);
		loading = false;
		errorMessageDisplayed = 0;
	}
	
	@Override
	public void onGeolocationHelperResponse(String response) {
		// The geolocation result is used as a key into countriesMap. An unknown key shows alert 7
		// and falls back to a Country built from "BE" and R.string.country_be. The fetch for the
		// chosen country then starts, setting loading again.
		selectedCountry = countriesMap.get(response);
		if ( selectedCountry == null ) {
			AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
			alertDialogHelper.showAlertDialog(EuresJobConstants.ERROR_NOT_EURES_COUNTRY);
			selectedCountry = new Country("BE", getResources().getString(R.string.country_be), null);
		}
		euresAdvisersTextViewCountrySelected.setText(selectedCountry.getCountryNameTranslated());
		euresAdvisersProgressBarMain.setVisibility(View.INVISIBLE);
		euresAdvisersOptionAndTitle.setVisibility(View.VISIBLE);
		loading = false;
		
		callEuresMobileServices();
	}

	@Override
	public void onGeolocationHelperFail(int error) {
		AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
		alertDialogHelper.showAlertDialog(error);

		errorMessageDisplayed = error;
		// On failure the country comes from LocaleHelper's country code, upper-cased to match
		// countriesMap keys, with the same fixed fallback.
		selectedCountry = countriesMap.get(new LocaleHelper(this).getCountryCode().toUpperCase());
		if ( selectedCountry == null ) {
			selectedCountry = new Country("BE", getResources().getString(R.string.country_be), null);
		}
		euresAdvisersTextViewCountrySelected.setText(selectedCountry.getCountryNameTranslated());
		euresAdvisersProgressBarMain.setVisibility(View.INVISIBLE);
		euresAdvisersOptionAndTitle.setVisibility(View.VISIBLE);
		loading = false;
		
		callEuresMobileServices();
	}
	
	/**
	 * Each bottom menu button opens its screen without animation and finishes this one, so Back
	 * does not return here.
	 */
	public void onMenuButtonClick(View view) {
		switch (view.getId()) {
	        case R.id.euresAdvisersMenuButtonJobSearch:
	        	Intent intentJobSearch = new Intent(EuresAdvisersActivity.this, JobSearchActivity.class);
	        	intentJobSearch.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        	intentJobSearch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(intentJobSearch);
	        	overridePendingTransition(0, 0);
	        	finish();
	            break;
	        case R.id.euresAdvisersMenuButtonUpcomingEvents:
	        	Intent intentUpcomingEvents = new Intent(EuresAdvisersActivity.this, UpcomingEventsActivity.class);
	        	intentUpcomingEvents.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        	intentUpcomingEvents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(intentUpcomingEvents);
	        	overridePendingTransition(0, 0);
	        	finish();
	            break;
	        case R.id.euresAdvisersMenuButtonFavourites:
	        	Intent intentFavourites = new Intent(EuresAdvisersActivity.this, FavouritesActivity.class);
	        	intentFavourites.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        	intentFavourites.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(intentFavourites);
	        	overridePendingTransition(0, 0);
	        	finish();
	            break;
	        case R.id.euresAdvisersMenuButtonAbout:
	        	Intent intentAbout = new Intent(EuresAdvisersActivity.this, AboutActivity.class);
	        	intentAbout.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        	intentAbout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(intentAbout);
	        	overridePendingTransition(0, 0);
	        	finish();
	            break;
		}
	}
	
	public void onOptionButtonClick(View view) {
		// A fresh bundle on each click; only the country option is handled, and only when not
		// loading.
		bundle = new Bundle();
		switch (view.getId()) {
			case R.id.euresAdvisersOptionCountry:
					if ( loading == false ) {
						Intent selectCountryIntent = new Intent(EuresAdvisersActivity.this, SelectionActivity.class);
						bundle.putString("type", "country");
						selectCountryIntent.putExtras(bundle);
						startActivityForResult(selectCountryIntent, 1);
					}
				break;
		}
	}
	
	
	/* Update rich content, each time it's necessary */
	private void updateViews() {
		// Requires selectedCountry to be set. With an empty list, alert 13 is shown and the
		// adapter is not replaced, so a list cleared by callEuresMobileServices stays empty.
		euresAdvisersTextViewCountrySelected.setText(selectedCountry.getCountryNameTranslated());
		if ( arrayListAdvisers.size() == 0 ) {
			AlertDialogHelper alertDialogHelper = new AlertDialogHelper(EuresAdvisersActivity.this);
			alertDialogHelper.showAlertDialog(EuresJobConstants.ERROR_NO_ADVISER);
		}
		else {
			ListAdviserAdapter listAdviserAdapter = new ListAdviserAdapter(this, arrayListAdvisers);
			euresAdvisersListView.setAdapter(listAdviserAdapter);
		}
		loading = false;
		euresAdvisersProgressBarListViewAdvisers.setVisibility(View.INVISIBLE);
	}
	
	private void saveAdvisersInDatabase() {
		// Nothing is stored until a country exists. An empty jsonArray is stored as the string
		// "[]".
		if ( selectedCountry != null ) {
			daoEuresAdvisers.open();
			daoEuresAdvisers.updateCountry(selectedCountry.getIsoCode());
			daoEuresAdvisers.updateAdvisersList(jsonArray.toString());
			daoEuresAdvisers.close();
		}
	}
	
	/**
	 * Builds the cached country from its ISO code and the name from codeToCountry keyed by the
	 * lower-cased code. If the stored JSON fails to parse, jsonArray keeps the empty array set in
	 * onCreate. A null conversion result becomes an empty list so updateViews can call size().
	 */
	private void getInfoFromDatabase() {
		daoEuresAdvisers.open();
		String countryCode = daoEuresAdvisers.getCountry();
		if ( countryCode != null  ) {
			selectedCountry = new Country(countryCode, mappings.codeToCountry.get(countryCode.toLowerCase()), null);
			try {
				jsonArray = new JSONArray(daoEuresAdvisers.getAdvisersList());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			arrayListAdvisers = new JSONConvertor().convertToAdviserList(jsonArray);
			if ( arrayListAdvisers == null ) {
				arrayListAdvisers = new ArrayList<Adviser>();
			}
		}
		daoEuresAdvisers.close();
	}
	
	/**
	 * Hides the title area and list, clears the adapter and shows the main spinner.
	 * GeolocationAsyncTask reports back through onGeolocationHelperResponse or
	 * onGeolocationHelperFail.
	 */
	private void launchGeolocationTask() {
		loading = true;
		euresAdvisersOptionAndTitle.setVisibility(View.INVISIBLE);
		euresAdvisersListView.setVisibility(View.INVISIBLE);
		euresAdvisersListView.setAdapter(null);
		euresAdvisersProgressBarMain.setVisibility(View.VISIBLE);
		GeolocationAsyncTask geolocationAsyncTask = new GeolocationAsyncTask(this, this);
		geolocationAsyncTask.execute();
	}
	
	/**
	 * Requires selectedCountry to be set. The URL is the service path plus the country ISO code,
	 * then "?" and the device query string from DeviceInfoHelper. The result arrives in
	 * onRestClientResponse or onRestClientFail.
	 */
	private void callEuresMobileServices() {
		
		loading = true;
		euresAdvisersProgressBarListViewAdvisers.setVisibility(View.VISIBLE);
		euresAdvisersListView.setAdapter(null);
		
		String countryCode = selectedCountry.getIsoCode();
		String url = EuresJobConstants.URL_SERVICES + "get-advisers/" + countryCode + "?";
		url += new DeviceInfoHelper(this).getFormattedInfoForUrl();
		
		new RestClientAsyncTask(this, this).execute(url);
	}
}
