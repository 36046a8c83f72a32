/*
 * Shows a scrollable information text, opens the helpdesk web page in an external app, and
 * switches to the other main screens. onCreate makes the text scroll and wires the helpdesk
 * button. onMenuButtonClick receives clicks from the menu buttons and picks the target screen by
 * view id. Each of its branches opens the target without animation and finishes this screen, so it
 * does not stay in the back stack.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;

public class AboutActivity extends SherlockActivity {

	/*
	 * Data
	 */
	private TextView mTextDescription;
	
	/*
	 * Methods
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		mTextDescription = (TextView) findViewById(R.id.aboutActivityTextDescription);
		// ScrollingMovementMethod lets the TextView scroll text longer than its height by itself,
		// with no ScrollView around it.
		mTextDescription.setMovementMethod(new ScrollingMovementMethod());
		
		// Link to helpdesk
		Button clickButton = (Button) findViewById(R.id.aboutActivityButtonHelpdesk);
		clickButton.setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View v) {
		        // ACTION_VIEW on an https URI is resolved by the system to an app that can open
		        // web pages, usually a browser.
		        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ec.europa.eu/eures/public/contact"));
		        startActivity(browserIntent);
		    }
		});
	}

	@Override
	public void onStop() {
		// Only delegates to the superclass, so stopping needs no extra cleanup here.
		super.onStop();
	}

	/*
	 * Action bar buttons events
	 */
	public void onMenuButtonClick(View view) {
		// All four branches work alike: CLEAR_TOP removes any activities above an existing
		// instance of the target, and NO_ANIMATION with overridePendingTransition(0, 0) makes the
		// switch instant. A view id not listed here does nothing.
		switch (view.getId()) {
			case R.id.aboutMenuButtonJobSearch:
				Intent intentJobSearch = new Intent(this, JobSearchActivity.class);
				intentJobSearch.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intentJobSearch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentJobSearch);
				overridePendingTransition(0, 0);
				// Finishing after the switch means Back from the target screen does not return to
				// this one.
				finish();
				break;
			case R.id.aboutMenuButtonEuresAdvisers:
				Intent intentEuresAdvisers = new Intent(this, EuresAdvisersActivity.class);
				intentEuresAdvisers.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intentEuresAdvisers.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentEuresAdvisers);
				overridePendingTransition(0, 0);
				finish();
				break;
			case R.id.aboutMenuButtonUpcomingEvents:
				Intent intentUpcomingEvent = new Intent(this, UpcomingEventsActivity.class);
				intentUpcomingEvent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intentUpcomingEvent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentUpcomingEvent);
				overridePendingTransition(0, 0);
				finish();
				break;
			case R.id.aboutMenuButtonFavourites:
				Intent intentFavourites = new Intent(this, FavouritesActivity.class);
				intentFavourites.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intentFavourites.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentFavourites);
				overridePendingTransition(0, 0);
				finish();
				break;
		}
	}
}
