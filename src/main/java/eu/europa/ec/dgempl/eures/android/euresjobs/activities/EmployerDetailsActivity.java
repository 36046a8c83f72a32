/*
 * Shows an employer's contact details, which arrive as string extras in the launch Intent, and
 * turns the address, phone and email rows into map, dialer and mail actions. onCreate binds the
 * views, hides the content, copies the six extras into an Employer and calls populateViews.
 * populateViews hides empty rows, then shows the content in place of the progress bar.
 * onActionButtonClick sets intentLoading when it starts an external app, and onResume clears it,
 * so repeated taps before leaving start only one intent.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Employer;

public class EmployerDetailsActivity extends SherlockActivity {

	/*
	 * Data
	 */
	private Employer employer;
	
	/*
	 * Views
	 */
	private ProgressBar employerDetailsProgressBar;
	
	/**
	 * Container of all rows; it stays invisible until populateViews has decided which rows to
	 * show.
	 */
	private ViewGroup employerDetailsMain;
	
	/**
	 * Each row group is hidden as a whole when its value is empty, so its label disappears along
	 * with the text.
	 */
	private ViewGroup employerDetailsName;
	private ViewGroup employerDetailsContactPerson;
	private ViewGroup employerDetailsAddress;
	private ViewGroup employerDetailsPhone;
	private ViewGroup employerDetailsFax;
	private ViewGroup employerDetailsEmail;
	
	private TextView employerDetailsTextViewName;
	private TextView employerDetailsTextViewContactPerson;
	private TextView employerDetailsTextViewAddress;
	private TextView employerDetailsTextViewPhone;
	private TextView employerDetailsTextViewFax;
	private TextView employerDetailsTextViewEmail;
	
	/*
	 * Avoid double taps
	 */
	private Boolean intentLoading;
	
	/*
	 * Methods
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employer_details);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// populateViews calls isEmpty on every value read into this object, so the launcher is
		// expected to put all six keys into the extras.
		employer = new Employer();
		
		// Initialize views
		employerDetailsProgressBar = (ProgressBar) findViewById(R.id.employerDetailsProgressBar);

		employerDetailsMain = (LinearLayout) findViewById(R.id.employerDetailsMain);

		employerDetailsName = (RelativeLayout) findViewById(R.id.employerDetailsName);
		employerDetailsContactPerson = (RelativeLayout) findViewById(R.id.employerDetailsContactPerson);
		employerDetailsAddress = (RelativeLayout) findViewById(R.id.employerDetailsAddress);
		employerDetailsPhone = (RelativeLayout) findViewById(R.id.employerDetailsPhone);
		employerDetailsFax = (RelativeLayout) findViewById(R.id.employerDetailsFax);
		employerDetailsEmail = (RelativeLayout) findViewById(R.id.employerDetailsEmail);
		
		employerDetailsTextViewName = (TextView) findViewById(R.id.employerDetailsTextViewName);
		employerDetailsTextViewContactPerson = (TextView) findViewById(R.id.employerDetailsTextViewContactPerson);
		employerDetailsTextViewAddress = (TextView) findViewById(R.id.employerDetailsTextViewAddress);
		employerDetailsTextViewPhone = (TextView) findViewById(R.id.employerDetailsTextViewPhone);
		employerDetailsTextViewFax = (TextView) findViewById(R.id.employerDetailsTextViewFax);
		employerDetailsTextViewEmail = (TextView) findViewById(R.id.employerDetailsTextViewEmail);
		
		// Hidden first so the user sees the progress bar rather than rows that are only partly
		// filled.
		employerDetailsMain.setVisibility(View.INVISIBLE);
		
		// Get datas from intent
		Bundle bundle = getIntent().getExtras();
		employer.setName(bundle.getString("name"));
		employer.setContactPerson(bundle.getString("contactPerson"));
		employer.setAddress(bundle.getString("address"));
		employer.setPhone(bundle.getString("phone"));
		employer.setFax(bundle.getString("fax"));
		employer.setEmail(bundle.getString("email"));
		
		populateViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again on return from the map, dialer or mail app, which lets the rows react to taps
		// again.
		intentLoading = false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow finishes this screen; any other item goes to the superclass, whose return
		// value is passed on.
		boolean result = true;

		switch (item.getItemId()) {
			case (android.R.id.home):
				finish();
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}
	
	/*
	 * Events
	 */
	public void onActionButtonClick(View view) {
		Intent intent;
		switch (view.getId()) {
		
			case R.id.employerDetailsAddress:
				// A second tap before the external app takes over finds the flag true and is
				// ignored.
				if (intentLoading == false) {
		            intentLoading = true;
		            // The address goes into a geo URI with 0,0 coordinates, so the map app
		            // searches for the text. For example "Rue X 1" becomes "geo:0,0?q=Rue%20X%201".
		            String uriMap = "geo:0,0?q=" + Uri.encode(employer.getAddress());
		            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriMap));
		            startActivity(mapIntent);		
				}
				break;

			case R.id.employerDetailsPhone:
				if (intentLoading == false) {
		            intentLoading = true;
		            // Unlike the address, the phone number is not encoded: "0123 456" becomes
		            // "tel:0123 456", which an app handling tel: URIs receives.
		            String uriCall = "tel:" + employer.getPhone();
		            Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriCall));
		            startActivity(callIntent);		
				}
				break;
				
			case R.id.employerDetailsEmail:
				if (intentLoading == false) {
		            intentLoading = true;
					// ACTION_SEND with type text/plain offers every app that can share plain text.
					// EXTRA_EMAIL must be a String array; here it holds one recipient.
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { employer.getEmail().toString() });
					startActivity(intent);			
				}
				// Ids with no case here, such as the name, contact person and fax rows, fall
				// through and nothing happens.
				break;
		}
	}
	
	/*
	 * Populate
	 */
	private void populateViews() {
		// Empty values use GONE, which takes no space, so the remaining rows close up; non-empty
		// values are copied into their TextView.
		if (employer.getName().isEmpty()) {
			employerDetailsName.setVisibility(View.GONE);
		}
		else {
			employerDetailsTextViewName.setText(employer.getName());	
		}
		
		if (employer.getContactPerson().isEmpty()) {
			employerDetailsContactPerson.setVisibility(View.GONE);
		}
		else {
			employerDetailsTextViewContactPerson.setText(employer.getContactPerson());	
		}
		
		if (employer.getAddress().isEmpty()) {
			employerDetailsAddress.setVisibility(View.GONE);
		}
		else {
			employerDetailsTextViewAddress.setText(employer.getAddress());	
		}
		
		if (employer.getPhone().isEmpty()) {
			employerDetailsPhone.setVisibility(View.GONE);
		}
		else {
			employerDetailsTextViewPhone.setText(employer.getPhone());	
		}
		
		if (employer.getFax().isEmpty()) {
			employerDetailsFax.setVisibility(View.GONE);
		}
		else {
			employerDetailsTextViewFax.setText(employer.getFax());	
		}
		
		if (employer.getEmail().isEmpty()) {
			employerDetailsEmail.setVisibility(View.GONE);
		}
		else {
			employerDetailsTextViewEmail.setText(employer.getEmail());	
		}
		
		// The content appears only once every row is settled, so the layout does not jump.
		// INVISIBLE keeps the progress bar's space in the layout.
		employerDetailsMain.setVisibility(View.VISIBLE);
		employerDetailsProgressBar.setVisibility(View.INVISIBLE);
	}
}
