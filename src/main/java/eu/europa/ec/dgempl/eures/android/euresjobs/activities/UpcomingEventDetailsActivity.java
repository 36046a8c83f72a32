/*
 * Shows the details of one event. The event id comes from the starting intent, and the event data
 * is fetched from a REST service. onCreate binds the views, hides the main layout and starts the
 * request through callServices. onRestClientResponse turns the returned "event" object into an
 * Event, and updateEventsFields fills each row, hides empty rows and reveals the layout; any
 * failure hands an error code back as the activity result and closes the screen. Two flags
 * coordinate the user actions. loading blocks the calendar and share actions while the request or
 * a URL shortening is running, and intentLoading stops a second external intent from being started
 * until the activity resumes.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.tinyurl.TinyUrlClientAsyncTask;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.tinyurl.TinyUrlClientListener;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Event;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.Mappings;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.AlertDialogHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.DeviceInfoHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.utils.DateConvertor;
import eu.europa.ec.dgempl.eures.android.euresjobs.utils.JSONConvertor;

import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for two async tasks: the event request (RestClientListener) and the short-link request
 * used for sharing (TinyUrlClientListener). Both report back through the callbacks below.
 */
public class UpcomingEventDetailsActivity extends SherlockActivity implements RestClientListener, TinyUrlClientListener {
	/**
	 * Layouts for all the views
	 */
	private LinearLayout upcomingEventDetailsMain;
	/**
	 * Row containers. updateEventsFields hides a row with GONE when its field is empty. The venue,
	 * phone, email and website rows share their ids with the cases in onActionButtonClick.
	 */
	private RelativeLayout upcomingEventDetailsVenue;
	private RelativeLayout upcomingEventDetailsCountry;
	private RelativeLayout upcomingEventDetailsTargetGroup;
	private RelativeLayout upcomingEventDetailsDescription;
	private RelativeLayout upcomingEventDetailsOrganiserName;
	private RelativeLayout upcomingEventDetailsOrganiserCity;
	private RelativeLayout upcomingEventDetailsOrganiserCountry;
	private RelativeLayout upcomingEventDetailsOrganiserContact;
	private RelativeLayout upcomingEventDetailsOrganiserPhone;
	private RelativeLayout upcomingEventDetailsOrganiserEmail;
	private RelativeLayout upcomingEventDetailsOrganiserWebsite;
	
	/**
	 * TextViews for all the data fields which will be updated with the results
	 */
	private ProgressBar upcomingEventDetailsProgressBar;
	private TextView upcomingEventDetailsTextViewTitle;
	private TextView upcomingEventDetailsTextViewPeriod;
	private TextView upcomingEventDetailsTextViewVenue;
	private TextView upcomingEventDetailsTextViewCountry;
	private TextView upcomingEventDetailsTextViewTargetGroup;
	private TextView upcomingEventDetailsTextViewDescription;
	private TextView upcomingEventDetailsTextViewOrganiserName;
	private TextView upcomingEventDetailsTextViewOrganiserCity;
	private TextView upcomingEventDetailsTextViewOrganiserCountry;
	private TextView upcomingEventDetailsTextViewOrganiserContact;
	private TextView upcomingEventDetailsTextViewOrganiserPhone;
	private TextView upcomingEventDetailsTextViewOrganiserEmail;
	private TextView upcomingEventDetailsTextViewOrganiserWebsite;
	
	/**
	 * Object which will be updated with the general data in JSON
	 */
	private Event event;
	
	/**
	 * Read from the "eventId" extra and placed in the request path. Bundle.getInt gives 0 when the
	 * key is absent.
	 */
	private int eventId;
	/**
	 * Two-letter language code sent to the service. It falls back to "en" when Mappings has no
	 * entry for the device language.
	 */
	private String localeLanguage;
	/**
	 * The full device locale, used only to format dates. It is not reset by the "en" fallback, so
	 * dates stay in the device language.
	 */
	private Locale locale;
	private Bundle bundle;
	private Mappings mappings;
	
	/**
	 * These are boxed Booleans read with "!", so they must be assigned before any read. onCreate
	 * sets loading and onResume sets intentLoading before the menu can be used.
	 */
	private Boolean loading;
	private Boolean intentLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or every lookup would return
		// null.
		setContentView(R.layout.activity_upcoming_event_details);
		
		mappings = new Mappings(this);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		localeLanguage = Locale.getDefault().getLanguage();
		// For example, a device language missing from codeToLanguage requests the English text
		// instead.
		if(!mappings.codeToLanguage.containsKey(localeLanguage)) {
			localeLanguage = "en";
		}
		locale = Locale.getDefault();
		
		/**
		 * Initialises all of the views in the class
		 */
		upcomingEventDetailsMain = (LinearLayout) findViewById(R.id.upcomingEventDetailsMain);
		upcomingEventDetailsVenue = (RelativeLayout) findViewById(R.id.upcomingEventDetailsVenue);
		upcomingEventDetailsCountry = (RelativeLayout) findViewById(R.id.upcomingEventDetailsCountry);
		upcomingEventDetailsTargetGroup = (RelativeLayout) findViewById(R.id.upcomingEventDetailsTargetGroup);
		upcomingEventDetailsDescription = (RelativeLayout) findViewById(R.id.upcomingEventDetailsDescription);
		upcomingEventDetailsOrganiserName = (RelativeLayout) findViewById(R.id.upcomingEventDetailsOrganiserName);
		upcomingEventDetailsOrganiserCity = (RelativeLayout) findViewById(R.id.upcomingEventDetailsOrganiserCity);
		upcomingEventDetailsOrganiserCountry = (RelativeLayout) findViewById(R.id.upcomingEventDetailsOrganiserCountry);
		upcomingEventDetailsOrganiserContact = (RelativeLayout) findViewById(R.id.upcomingEventDetailsOrganiserContact);
		upcomingEventDetailsOrganiserPhone = (RelativeLayout) findViewById(R.id.upcomingEventDetailsOrganiserPhone);
		upcomingEventDetailsOrganiserEmail = (RelativeLayout) findViewById(R.id.upcomingEventDetailsOrganiserEmail);
		upcomingEventDetailsOrganiserWebsite = (RelativeLayout) findViewById(R.id.upcomingEventDetailsOrganiserWebsite);
		upcomingEventDetailsProgressBar = (ProgressBar) findViewById(R.id.upcomingEventDetailsProgressBar);
		upcomingEventDetailsTextViewTitle = (TextView) findViewById(R.id.upcomingEventDetailsTextViewTitle);
		upcomingEventDetailsTextViewPeriod = (TextView) findViewById(R.id.upcomingEventDetailsTextViewPeriod);
		upcomingEventDetailsTextViewVenue = (TextView) findViewById(R.id.upcomingEventDetailsTextViewVenue);
		upcomingEventDetailsTextViewCountry = (TextView) findViewById(R.id.upcomingEventDetailsTextViewCountry);
		upcomingEventDetailsTextViewTargetGroup = (TextView) findViewById(R.id.upcomingEventDetailsTextViewTargetGroup);
		upcomingEventDetailsTextViewDescription = (TextView) findViewById(R.id.upcomingEventDetailsTextViewDescription);
		upcomingEventDetailsTextViewOrganiserName = (TextView) findViewById(R.id.upcomingEventDetailsTextViewOrganiserName);
		upcomingEventDetailsTextViewOrganiserCity = (TextView) findViewById(R.id.upcomingEventDetailsTextViewOrganiserCity);
		upcomingEventDetailsTextViewOrganiserCountry = (TextView) findViewById(R.id.upcomingEventDetailsTextViewOrganiserCountry);
		upcomingEventDetailsTextViewOrganiserContact = (TextView) findViewById(R.id.upcomingEventDetailsTextViewOrganiserContact);
		upcomingEventDetailsTextViewOrganiserPhone = (TextView) findViewById(R.id.upcomingEventDetailsTextViewOrganiserPhone);
		upcomingEventDetailsTextViewOrganiserEmail = (TextView) findViewById(R.id.upcomingEventDetailsTextViewOrganiserEmail);
		upcomingEventDetailsTextViewOrganiserWebsite = (TextView) findViewById(R.id.upcomingEventDetailsTextViewOrganiserWebsite);
		
		// Kept hidden, with its space still reserved, until updateEventsFields has filled it, so
		// empty placeholders never show.
		upcomingEventDetailsMain.setVisibility(View.INVISIBLE);
		
		bundle = getIntent().getExtras();
		
		eventId = bundle.getInt("eventId");
		loading = true;
		// loading is already true here, so the calendar and share actions stay inactive until the
		// response arrives.
		callServices();
	}

	@Override
	protected void onResume() {
		// Coming back from the calendar, map, dialer, mail or browser app re-enables the buttons
		// that set intentLoading.
		super.onResume();
		intentLoading = false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Devices older than Ice Cream Sandwich get a separate menu resource.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getSupportMenuInflater().inflate(R.menu.actionbar_event_details_ics_23, menu);
		} else {
			getSupportMenuInflater().inflate(R.menu.actionbar_event_details, menu);
		}
		return true;
	}
	
	/**
	 * Home closes the screen and returns at once. Every other item runs its case and then returns
	 * whatever the superclass reports.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch(item.getItemId()) {
			case android.R.id.home:
				finish();
				return result;
			case R.id.actionbar_events_bt_add_calendar:
				// event is only filled once loading turns false in updateEventsFields, so this
				// check also keeps event from being read while it is still null.
				if(!loading && !intentLoading) {
					GregorianCalendar calDate = new DateConvertor().convertToGregorianCalendar(event.getStartDate());
					// An event with no end date ("null" as JSONConvertor keeps it) ends on its start day.
					GregorianCalendar calDateEnd = new DateConvertor().convertToGregorianCalendar(event.getEndDate().equals("null") ? event.getStartDate() : event.getEndDate());
					
					intentLoading = true;
					Intent intent = new Intent(Intent.ACTION_EDIT);
					intent.setType("vnd.android.cursor.item/event");
					intent.putExtra("title", event.getTitle());
					intent.putExtra("eventLocation", event.getVenue());
					intent.putExtra("description", event.getDescription());
					// 60000 ms is one minute and 86340000 ms is 23 h 59 min. For calendars set at
					// the start of their days, the entry therefore runs from 00:01 on the start
					// day to 23:59 on the end day.
					intent.putExtra("beginTime", calDate.getTimeInMillis() + 60000);
					intent.putExtra("endTime", calDateEnd.getTimeInMillis() + 86340000);
					intent.putExtra("allDay", true);
					startActivity(intent);
				}
				break;
			case R.id.actionbar_events_bt_share:
				// loading is set before the task starts so repeated taps do not launch more
				// shortening requests. Either tiny-URL callback clears it.
				if(!loading) {
					loading = true;
					new TinyUrlClientAsyncTask(this, this).execute(event.getPortalUrl());
				}
				break;
			default:
				break;
		}
		result = super.onOptionsItemSelected(item);
		return result;
	}
	
	/**
	 * A response without an "event" object, or one that JSONConvertor cannot convert, is treated
	 * as a server error and closes the screen.
	 */
	@Override
	public void onRestClientResponse(JSONObject response) {
		// Get event data
		try {
			JSONObject jsonObject = response.getJSONObject("event");
			event = new JSONConvertor().convertToEvent(jsonObject);
			updateEventsFields();
		} catch (JSONException e) {
			e.printStackTrace();
			onRestClientFail(EuresJobConstants.ERROR_SERVER_ERROR);
		}
		
	}

	@Override
	public void onRestClientFail(int error) {
		// The error code itself is used as the result code, so the calling activity can tell the
		// kind of failure from the result.
		Intent resultIntent = new Intent();
		this.setResult(error, resultIntent);
		loading = false;
		finish();	
	}

	/**
	 * Each case sets intentLoading before starting its intent, so a double tap opens only one
	 * external app until onResume.
	 */
	public void onActionButtonClick(View view) {
		bundle = new Bundle();
		switch(view.getId()) {
		case R.id.upcomingEventDetailsVenue:
			if(!intentLoading) {
				intentLoading = true;
				String tmpCountry = "";
				// The country name is added only when the code, lowercased, has a mapping. For
				// example, venue "Hall A" with a mapped country gives the query text "Hall A , "
				// followed by the country name.
				if(event.getCountry() != null && mappings.codeToCountry.get(event.getCountry().toLowerCase()) != null) {
					tmpCountry = " , " + mappings.codeToCountry.get(event.getCountry().toLowerCase());
				}
				// A geo URI with coordinates 0,0 and a q parameter asks the map app to search for
				// the text. Uri.encode escapes its spaces and commas.
				String uriMap = "geo:0,0?q=" + Uri.encode(event.getVenue() + tmpCountry);
				Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriMap));
				startActivity(mapIntent); 
			}
			break;
			
		case R.id.upcomingEventDetailsOrganiserPhone:
			if(!intentLoading) {
				intentLoading = true;
				// The number goes into the tel: URI as stored, and ACTION_VIEW opens it in the
				// dialer rather than calling directly.
				String uriCall = "tel:" + event.getOrganiserPhone();
				Intent callIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriCall));
				startActivity(callIntent); 
			}
			break;
			
		case R.id.upcomingEventDetailsOrganiserEmail:
			if(!intentLoading) {
				intentLoading = true;
				// ACTION_SEND with a single-element EXTRA_EMAIL array pre-fills the organiser as
				// the only recipient.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {event.getOrganiserEmail().toString()});
				startActivity(intent);
			}
			break;
						
		case R.id.upcomingEventDetailsOrganiserWebsite:
			if(!intentLoading) {
				intentLoading = true;
				String uriWebsite = event.getOrganiserWebsite();
				// A website given without a scheme is opened as http.
				if (Uri.parse(uriWebsite).getScheme() == null)
					uriWebsite = "http://" + uriWebsite;
				Intent browseWebsiteIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriWebsite));
				startActivity(browseWebsiteIntent); 
			}
				break;
		}
	}
	
	/**
	 * The request path is base + "get-events-description/" + language + "/" + id + "?" followed by
	 * the device query parameters. For example, language "de" and id 42 give
	 * ".../get-events-description/de/42?" plus that info. The result comes back through
	 * onRestClientResponse or onRestClientFail.
	 */
	public void callServices() {
		String url = EuresJobConstants.URL_SERVICES + "get-events-description/" + localeLanguage + "/" + eventId + "?";
		url += new DeviceInfoHelper(this).getFormattedInfoForUrl();
		loading = true;
		new RestClientAsyncTask(this,this).execute(url);
	}
	
	/**
	 * Each optional field follows the same rule: an empty string hides its whole row, otherwise
	 * the text is shown. Country codes are lowercased and looked up in codeToCountry for a display
	 * name, and the description is rendered as HTML.
	 */
	public void updateEventsFields() {
		DateConvertor dateConvertor = new DateConvertor();
		// Update event title
		upcomingEventDetailsTextViewTitle.setText(event.getTitle());
		
		// Update period
		String startDate = dateConvertor.convertToFullDate(event.getStartDate(), locale);
		String endDate = "";
		// With no end date, endDate stays "". That differs from any non-empty start date, so the
		// period then reads as the start date followed by " - ".
		if(event.getEndDate() != null){
			endDate = dateConvertor.convertToFullDate(event.getEndDate(), locale);
		}
		String date;
		// If both dates format to the same text, as in a one-day event, the date is shown once
		// instead of as a range.
		if(!startDate.equals(endDate)){
			date = startDate + " - " + endDate;
		} else {
			date = startDate;
		}
		upcomingEventDetailsTextViewPeriod.setText(date);
	
		// Update venue
		if(event.getVenue().isEmpty()) {upcomingEventDetailsVenue.setVisibility(View.GONE);}
		else {upcomingEventDetailsTextViewVenue.setText(event.getVenue());}
		
		// Update country
		if(event.getCountry().isEmpty()) {upcomingEventDetailsCountry.setVisibility(View.GONE);}
		else {upcomingEventDetailsTextViewCountry.setText(mappings.codeToCountry.get(event.getCountry().toLowerCase()));}
		
		// Update target group
		if(event.getTargetGroup().isEmpty()) {upcomingEventDetailsTargetGroup.setVisibility(View.GONE);}
		else {upcomingEventDetailsTextViewTargetGroup.setText(event.getTargetGroup());}
		
		// Update description
		if(event.getDescription().isEmpty()) {upcomingEventDetailsDescription.setVisibility(View.GONE);}
		else {upcomingEventDetailsTextViewDescription.setText(Html.fromHtml(event.getDescription()));}
		
		// Update organiser name
		if(event.getOrganiserName().isEmpty()) {upcomingEventDetailsOrganiserName.setVisibility(View.GONE);}
		else {upcomingEventDetailsTextViewOrganiserName.setText(event.getOrganiserName());}
		
		// Update organiser city
		if(event.getOrganiserCity().isEmpty()) {upcomingEventDetailsOrganiserCity.setVisibility(View.GONE);}
		else {upcomingEventDetailsTextViewOrganiserCity.setText(event.getOrganiserCity());}
		
		// Update organiser country
		if(event.getOrganiserCountry().isEmpty()) {upcomingEventDetailsOrganiserCountry.setVisibility(View.GONE);}
		else {upcomingEventDetailsTextViewOrganiserCountry.setText(mappings.codeToCountry.get(event.getOrganiserCountry().toLowerCase()));}
		
		// Update organiser contact
		if(event.getOrganiserContact().isEmpty()) {upcomingEventDetailsOrganiserContact.setVisibility(View.GONE);}
		else {upcomingEventDetailsTextViewOrganiserContact.setText(event.getOrganiserContact());}
		
		// Update organiser phone
		if(event.getOrganiserPhone().isEmpty()) {upcomingEventDetailsOrganiserPhone.setVisibility(View.GONE);}
		else {upcomingEventDetailsTextViewOrganiserPhone.setText(event.getOrganiserPhone());}
		
		// Update organiser email
		if(event.getOrganiserEmail().isEmpty()) {upcomingEventDetailsOrganiserEmail.setVisibility(View.GONE);}
		else {upcomingEventDetailsTextViewOrganiserEmail.setText(event.getOrganiserEmail());}
		
		// Update organiser website
		if(event.getOrganiserWebsite().isEmpty()) {upcomingEventDetailsOrganiserWebsite.setVisibility(View.GONE);}
		else {upcomingEventDetailsTextViewOrganiserWebsite.setText(event.getOrganiserWebsite());}
		
		// End progressBars
		getSupportActionBar().show();
		// loading is cleared only after every field is filled and event is set, which is what
		// enables the calendar and share actions.
		upcomingEventDetailsProgressBar.setVisibility(View.INVISIBLE);
		loading = false;
		upcomingEventDetailsMain.setVisibility(View.VISIBLE);
	}

	/**
	 * The shortened link is inserted into the sharing text resource and sent with a fixed subject
	 * through ACTION_SEND.
	 */
	@Override
	public void onTinyUrlClientResponse(String tinyUrl) {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String fullText = getResources().getString(R.string.sharing_upcomingevent_text, tinyUrl);
        String subject = getResources().getString(R.string.sharing_upcomingevent_subject);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, fullText);
        startActivity(shareIntent);
        // Clearing loading lets the user share again.
        loading = false;
	}

	@Override
	public void onTinyUrlClientFail(int error) {
		// The alert is chosen by the error code, and clearing loading allows the share to be
		// retried.
		new AlertDialogHelper(this).showAlertDialog(error);
		loading = false;
	}
}
