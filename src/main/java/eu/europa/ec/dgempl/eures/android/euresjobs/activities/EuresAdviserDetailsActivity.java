/*
 * Loads one adviser's details from a REST service, using the id in the launch Intent, and shows
 * them. It also offers map, dialer and mail actions and adding the adviser as a phone contact.
 * onCreate chooses a language code, binds the views, hides the content and calls
 * callEuresMobileServices, which builds the URL and runs RestClientAsyncTask with this screen as
 * listener. onRestClientResponse parses the "adviser" object and calls updateAdviserFields, which
 * fills or hides rows and shows the content. onRestClientFail returns the error code and closes
 * the screen. The loading flag covers the request, and intentLoading blocks repeated external
 * launches until onResume.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest.RestClientAsyncTask;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest.RestClientListener;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Adviser;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.Mappings;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.DeviceInfoHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.utils.JSONConvertor;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EuresAdviserDetailsActivity extends SherlockActivity implements RestClientListener {

	/*
	 * Data
	 */
	private int adviserId;
	/**
	 * Null until a response has been parsed; the add-contact action reads it only once loading is
	 * false.
	 */
	private Adviser adviser;
	/**
	 * Language code sent in the request URL; it is always a key of codeToLanguage or "en".
	 */
	private String localeLanguage;
	
	/**
	 * Launch extras; only "adviserId" is read from them.
	 */
	private Bundle bundle;
	
	/*
	 * View
	 */
	private ProgressBar euresAdviserDetailsProgressBar;
	private LinearLayout euresAdviserDetailsMain;
	
	private RelativeLayout euresAdviserDetailsAddress;
	private RelativeLayout euresAdviserDetailsCountry;
	private RelativeLayout euresAdviserDetailsFax;
	private RelativeLayout euresAdviserDetailsPhone;
	private RelativeLayout euresAdviserDetailsEmail;
	private RelativeLayout euresAdviserDetailsLanguages;
	
	private TextView euresAdviserDetailsTextViewName;
	private TextView euresAdviserDetailsTextViewOrganisation;
	private TextView euresAdviserDetailsTextViewAddress;
	private TextView euresAdviserDetailsTextViewCountry;
	private TextView euresAdviserDetailsTextViewPhone;
	private TextView euresAdviserDetailsTextViewFax;
	private TextView euresAdviserDetailsTextViewEmail;
	private TextView euresAdviserDetailsTextViewLanguages;
	
	private ImageView euresAdviserDetailsPhoto;
	
	/*
	 * Event
	 */
	private Boolean loading;
	/**
	 * Same double-tap guard as in the employer screen: set when an external app is started,
	 * cleared in onResume.
	 */
	private Boolean intentLoading;
	
	/*
	 * Methods
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eures_adviser_details);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Get local language mapping
		Mappings mappings = new Mappings(this);
		// The default locale gives a language code such as "de". If Mappings has no entry for it,
		// say "xx", the request falls back to "en".
		localeLanguage = Locale.getDefault().getLanguage();
		if (mappings.codeToLanguage.containsKey(localeLanguage) == false) {
			localeLanguage = "en";
		}
		
		// Initialize views
		euresAdviserDetailsAddress = (RelativeLayout) findViewById(R.id.euresAdviserDetailsAddress);
		euresAdviserDetailsCountry = (RelativeLayout) findViewById(R.id.euresAdviserDetailsCountry);
		euresAdviserDetailsFax= (RelativeLayout) findViewById(R.id.euresAdviserDetailsFax);
		euresAdviserDetailsPhone = (RelativeLayout) findViewById(R.id.euresAdviserDetailsPhone);
		euresAdviserDetailsEmail = (RelativeLayout) findViewById(R.id.euresAdviserDetailsEmail);
		euresAdviserDetailsLanguages= (RelativeLayout) findViewById(R.id.euresAdviserDetailsLanguages);

		euresAdviserDetailsMain = (LinearLayout) findViewById(R.id.euresAdviserDetailsMain);
		euresAdviserDetailsTextViewName = (TextView) findViewById(R.id.euresAdviserDetailsTextViewName);
		euresAdviserDetailsTextViewOrganisation = (TextView) findViewById(R.id.euresAdviserDetailsTextViewOrganisation);
		euresAdviserDetailsTextViewAddress = (TextView) findViewById(R.id.euresAdviserDetailsTextViewAddress);
		euresAdviserDetailsTextViewCountry = (TextView) findViewById(R.id.euresAdviserDetailsTextViewCountry);
		euresAdviserDetailsTextViewPhone = (TextView) findViewById(R.id.euresAdviserDetailsTextViewPhone);
		euresAdviserDetailsTextViewFax = (TextView) findViewById(R.id.euresAdviserDetailsTextViewFax);
		euresAdviserDetailsTextViewEmail = (TextView) findViewById(R.id.euresAdviserDetailsTextViewEmail);
		euresAdviserDetailsTextViewLanguages = (TextView) findViewById(R.id.euresAdviserDetailsTextViewLanguages);

		euresAdviserDetailsPhoto = (ImageView) findViewById(R.id.euresAdviserDetailsPhoto);
		
		euresAdviserDetailsProgressBar = (ProgressBar) findViewById(R.id.euresAdviserDetailsProgressBar);
		// Kept invisible until updateAdviserFields has filled it, so the progress bar shows during
		// the request.
		euresAdviserDetailsMain.setVisibility(View.INVISIBLE);
		
		// Datas
		bundle = getIntent().getExtras();
		// getInt returns 0 when the key is missing, so a launcher without this extra requests
		// adviser 0.
		adviserId = bundle.getInt("adviserId");
		
		// Call EURES services
		callEuresMobileServices();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the guard when the user comes back from a map, dialer, mail or contacts app.
		intentLoading = false;
	}

	/*
	 * Options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// API < 11
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Devices below API 11 get their own menu resource; returning true makes the inflated
			// menu shown.
			getSupportMenuInflater().inflate(R.menu.actionbar_adviser_details_23, menu);
		}
		// API >= 11
		else {
			getSupportMenuInflater().inflate(R.menu.actionbar_adviser_details, menu);
		}

		return (true);
	}

	/*
	 * REST client listener
	 */
	@Override
	public void onRestClientResponse(JSONObject jsonObject) {
		// A response without an "adviser" object makes getJSONObject throw. That JSONException,
		// like any from the converter, leads to onRestClientFail with the server error code, which
		// closes the screen.
		try {
			// Get json object
			JSONObject object = jsonObject.getJSONObject("adviser");

			// Get adviser from json
			JSONConvertor jsonConvertor = new JSONConvertor();
			adviser = jsonConvertor.convertToAdviser(object);
			
			// Views change only after the whole adviser has been parsed, so a parse failure leaves
			// the screen untouched before it closes.
			updateAdviserFields();
		}
		catch (JSONException e) {
			e.printStackTrace();
			onRestClientFail(EuresJobConstants.ERROR_SERVER_ERROR);
		}
	}
	
	@Override
	public void onRestClientFail(int error) {
		Intent resultIntent = new Intent();
		// The caller receives the failure code as the result code through onActivityResult.
		setResult(error, resultIntent);
		finish();
		// The screen is finishing already. The code is passed back as the result code so the caller
		// can tell why it closed.
		loading = false;
	}
	
	/*
	 * Action bar buttons events
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
			case (android.R.id.home):
				finish();
				break;
				
			case (R.id.actionbar_advisers_bt_addcontact):
				// Ignored while the request runs, because adviser is still null then. For example
				// the postal extra joins "Street 1", "1000", "Town" and "XX" as "Street 1 1000
				// Town XX"; the raw country code is used, not the mapped name.
				if (loading == false && intentLoading == false) {
		            intentLoading = true;
					Intent intent = new Intent(Intent.ACTION_INSERT);
					intent.setType(android.provider.ContactsContract.Contacts.CONTENT_TYPE);
					intent.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, adviser.getFirstName() + " " + adviser.getLastName());
					intent.putExtra(android.provider.ContactsContract.Intents.Insert.POSTAL, adviser.getAddress() + " " + adviser.getPostalCode() + " " + adviser.getTown() + " " + adviser.getCountry());
					intent.putExtra(android.provider.ContactsContract.Intents.Insert.COMPANY, adviser.getOrganisationsToString());
					intent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, adviser.getPhone());
					// Phone and email are stored with the work type in the contact editor.
					intent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE_TYPE, android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
					intent.putExtra(android.provider.ContactsContract.Intents.Insert.EMAIL, adviser.getEmail());
					intent.putExtra(android.provider.ContactsContract.Intents.Insert.EMAIL_TYPE, android.provider.ContactsContract.CommonDataKinds.Email.TYPE_WORK);
					// The job title is a fixed string resource, the same for every adviser.
					intent.putExtra(android.provider.ContactsContract.Intents.Insert.JOB_TITLE, getResources().getString(R.string.addcontact_jobtitle));
					startActivity(intent);
				}	
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}
	
	/*
	 * Call EURES Mobile REST services
	 */
	public void callEuresMobileServices() {
		// Set before the request starts and cleared by updateAdviserFields or onRestClientFail,
		// whichever runs.
		loading = true;
		
		// Construct URL
		String url = EuresJobConstants.URL_SERVICES + "get-advisers-description/" + localeLanguage + "/" + adviserId + "?";
		DeviceInfoHelper deviceInfoHelper = new DeviceInfoHelper(this);
		url += deviceInfoHelper.getFormattedInfoForUrl();
		
		// The task takes this screen as its context and as its listener; the result comes back
		// through onRestClientResponse or onRestClientFail.
		new RestClientAsyncTask(this, this).execute(url);
	}
	
	/*
	 * Update adviser fields in views
	 */
	public void updateAdviserFields() {
		// The name and organisation are always set, with no check for empty values.
		euresAdviserDetailsTextViewName.setText(adviser.getFirstName() + " " + adviser.getLastName());
		euresAdviserDetailsTextViewOrganisation.setText(adviser.getOrganisationsToString());
		
		// Address
		if (adviser.getAddress().isEmpty() &&
			adviser.getPostalCode().isEmpty() &&
			adviser.getTown().isEmpty() ) {
			euresAdviserDetailsAddress.setVisibility(View.GONE);
		}
		else {
			euresAdviserDetailsTextViewAddress.setText(adviser.getAddress() + "\r\n" +
									            	    adviser.getPostalCode() + " - " +
									            	    adviser.getTown());	
		}

		
		// Country name looked up from its code
		if (new Mappings(this).codeToCountry.get(adviser.getCountry().toLowerCase()) == null) {
			euresAdviserDetailsCountry.setVisibility(View.GONE);
		}
		else {
			euresAdviserDetailsTextViewCountry.setText(new Mappings(this).codeToCountry.get(adviser.getCountry().toLowerCase()));	
		}
		
		if (adviser.getPhone().isEmpty()) {
			euresAdviserDetailsPhone.setVisibility(View.GONE);
		}
		else {
			euresAdviserDetailsTextViewPhone.setText(adviser.getPhone());	
		}
		
		if (adviser.getFax().isEmpty()) {
			euresAdviserDetailsFax.setVisibility(View.GONE);
		}
		else {
			euresAdviserDetailsTextViewFax.setText(adviser.getFax());	
		}
		
		if (adviser.getEmail().isEmpty()) {
			euresAdviserDetailsEmail.setVisibility(View.GONE);
		}
		else {
			euresAdviserDetailsTextViewEmail.setText(adviser.getEmail());	
		}

		// The language text is built by the Adviser from this context; an empty result hides the
		// row.
		if (adviser.getSpokenLanguagesToString(this).isEmpty()) {
			euresAdviserDetailsLanguages.setVisibility(View.GONE);
		}
		else {
			euresAdviserDetailsTextViewLanguages.setText(adviser.getSpokenLanguagesToString(this));	
		}
		
		// Image
		if (adviser.getProfilePicture().isEmpty() == false) {
			byte[] decodedString = Base64.decode(adviser.getProfilePicture(), Base64.DEFAULT);
			euresAdviserDetailsPhoto.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
		}
		
		// Hide progress bar
		getSupportActionBar().show();
		// The content now replaces the progress bar.
		euresAdviserDetailsProgressBar.setVisibility(View.INVISIBLE);
		euresAdviserDetailsMain.setVisibility(View.VISIBLE);
		
		// Clearing the flag last enables add contact only after every field is in place.
		loading = false;
	}

	/*
	 * Events
	 */
	public void onActionButtonClick(View view) {
		Intent intent;
		switch (view.getId()) {
		
			case R.id.euresAdviserDetailsAddress:
				if (intentLoading == false) {
		            intentLoading = true;
		            // The query adds " , " and the country code, so "Street 1 1000 Town , XX" is
		            // encoded and passed as the map search text.
		            String uriMap = "geo:0,0?q=" + Uri.encode(adviser.getAddress() + " " + adviser.getPostalCode() + " " + adviser.getTown() + " , " + adviser.getCountry());
		            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriMap));
		            startActivity(mapIntent);		
				}
				break;

			case R.id.euresAdviserDetailsPhone:
				if (intentLoading == false) {
		            intentLoading = true;
		            // As in the employer screen, the number goes into the tel: URI without
		            // encoding.
		            String uriCall = "tel:" + adviser.getPhone();
		            Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriCall));
		            startActivity(callIntent);		
				}
				break;
				
			case R.id.euresAdviserDetailsEmail:
				if (intentLoading == false) {
		            intentLoading = true;
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					// One recipient in the String array that EXTRA_EMAIL requires; apps that share
					// plain text are offered.
					intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { adviser.getEmail().toString() });
					startActivity(intent);			
				}

				// Rows without a case, such as country, fax and languages, do nothing when tapped.
				break;
		}
	}
}
