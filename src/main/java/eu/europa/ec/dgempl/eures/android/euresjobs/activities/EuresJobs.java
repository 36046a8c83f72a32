/*
 * Splash screen that records the launch language and time, then asks the news service for the
 * latest news in that language. A non-empty "news" object has its HTML "newsContent" shown in
 * place of the logo and spinner. An empty object or a failed request goes straight to
 * JobSearchActivity. From the news view the user leaves with the skip button or a left swipe,
 * detected by a GestureDetector fed touches from both the activity and the news text view.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest.RestClientAsyncTask;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest.RestClientListener;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.Mappings;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;
import eu.europa.ec.dgempl.eures.android.euresjobs.database.dao.DAOCoreInformation;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.DeviceInfoHelper;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EuresJobs extends SherlockActivity implements RestClientListener, GestureDetector.OnGestureListener {
	
	private ViewGroup splashScreenNewsView;
	private ImageView splashScreenImageViewLogoFull;
	private TextView  splashScreenTextViewNews;
	private ProgressBar splashScreenProgressBar;
	private GestureDetector gestureDetector;
	private DAOCoreInformation daoCoreInformation;
	private String timeStamp;
	private String localeLanguage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash_screen);
		
		gestureDetector = new GestureDetector(this, this);
		
		daoCoreInformation = new DAOCoreInformation(this);
		
		// The splash screen runs without an action bar.
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();
		
		Mappings mappings = new Mappings(this);
		
		localeLanguage = Locale.getDefault().getLanguage();
		
		// Same language fallback as elsewhere: "en" when the device language is not in
		// codeToLanguage.
		if ( !mappings.codeToLanguage.containsKey(localeLanguage) ) {
			localeLanguage = "en";
		}
		
		daoCoreInformation.open();
		timeStamp = daoCoreInformation.getLastLaunch();
		if ( timeStamp.isEmpty() ) {
			Long tsLong = System.currentTimeMillis() / 1000;
			timeStamp = tsLong.toString();
		}
		daoCoreInformation.close();
		
		// The last launch is sent; the timestamp stored is the current time in whole seconds; for
		// example, 12,345,678 ms becomes "12345".
		Long tsLong = System.currentTimeMillis() / 1000;
		
		daoCoreInformation.open();
		// Language and timestamp are written to the core information table, which is opened and
		// closed around each use.
		daoCoreInformation.updateCoreInformation(localeLanguage, tsLong.toString());
		daoCoreInformation.close();
		
		splashScreenImageViewLogoFull = (ImageView) findViewById(R.id.splashScreenImageViewLogoFull);
		splashScreenNewsView = (RelativeLayout) findViewById(R.id.splashScreenNewsView);
		splashScreenTextViewNews = (TextView) findViewById(R.id.splashScreenTextViewNews);
		splashScreenProgressBar = (ProgressBar) findViewById(R.id.splashScreenProgressBar);
		
		splashScreenTextViewNews.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches on the text view are passed to the detector, and false is returned so
				// ScrollingMovementMethod still scrolls the text.
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		
		splashScreenTextViewNews.setMovementMethod(new ScrollingMovementMethod());
		splashScreenNewsView.setVisibility(View.INVISIBLE);
		
		callEuresMobileServices();
	}
	
	private void callEuresMobileServices() {
		
		// The URL carries the language in the path, the timestamp as a query parameter, then the
		// device query string.
		String url = EuresJobConstants.URL_SERVICES + "get-info-latest-mobile-news/" + localeLanguage + "?timestamp=" + timeStamp + "&";
		url += new DeviceInfoHelper(this).getFormattedInfoForUrl();
		
		new RestClientAsyncTask(this, this).execute(url);
	}
	
	@Override
	public void onRestClientResponse(JSONObject response) {
		try {
			JSONObject jsonObject = response.getJSONObject("news");
			
			// Comparing the string form with "{}" detects an empty news object; that case skips
			// straight to job search.
			if ( jsonObject.toString().equals("{}") ) {
				onSkipButtonClick(null);
			}
			else {
				String newsText = jsonObject.getString("newsContent");
				splashScreenProgressBar.setVisibility(View.INVISIBLE);
				splashScreenImageViewLogoFull.setVisibility(View.INVISIBLE);
				splashScreenNewsView.setVisibility(View.VISIBLE);
				// The news content is HTML and is rendered through Html.fromHtml.
				splashScreenTextViewNews.setText(Html.fromHtml(newsText));
			}			
			
		} catch (JSONException e) {
			e.printStackTrace();
			// News that cannot be read are skipped as a failure is.
			onSkipButtonClick(null);
		}
		
	}

	@Override
	public void onRestClientFail(int error) {
		onSkipButtonClick(null);
	}
	
	/**
	 * Finishes so Back from job search does not return to the splash; the view argument is not
	 * read, so callers pass null.
	 */
	public void onSkipButtonClick(View view) {
		Intent intent = new Intent(EuresJobs.this, JobSearchActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Example: a fling from x=300 to x=200 with 40 px vertical change and velocityX -800 passes
	 * the 125 px vertical limit, moves left 100 > 6 at speed 800 > 100, and skips. A vertical
	 * change over 125 px returns false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		/** A fast swipe to the left skips the news screen */
		final float lowLimitsDistance = EuresJobConstants.SWIPE_MIN_DISTANCE;
		final float lowLimitsSpeed = EuresJobConstants.SWIPE_THRESHOLD_VELOCITY;
		final float verticalDistance = EuresJobConstants.SWIPE_MAX_OFF_PATH;		
		
		boolean isValidScroll = false;
		if ( Math.abs( e1.getY() - e2.getY() ) > verticalDistance ) {
			//Too much vertical movement: not handled
		}
		else {
			isValidScroll = true;
			if ( (e1.getX() - e2.getX() > lowLimitsDistance) && (Math.abs(velocityX) > lowLimitsSpeed) ) {
				onSkipButtonClick(null);
			}			
			else if ( (e2.getX() - e1.getX() > lowLimitsDistance) && (Math.abs(velocityX) > lowLimitsSpeed) ) {
				
			}
			else if ( (e1.getY() - e2.getY() > lowLimitsDistance) && (Math.abs(velocityX) > lowLimitsSpeed) ) {
				
			}
			else if ( (e2.getY() - e1.getY() > lowLimitsDistance) && (Math.abs(velocityX) > lowLimitsSpeed) ) {
				
			}
		}
		return isValidScroll;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Activity-level touches also go to the detector, and true marks them consumed.
		gestureDetector.onTouchEvent(me);
		return true;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
