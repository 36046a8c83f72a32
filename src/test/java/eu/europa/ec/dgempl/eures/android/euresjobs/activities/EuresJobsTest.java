/*
 * Tests the splash screen. It shows news when there is some and skips to job search either on the
 * skip button or when the news response cannot be read. It also records the language and launch
 * time in the core information table. One test changes the default locale, and the locale is put
 * back after each test so that later tests run with the original.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.database.dao.DAOCoreInformation;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class EuresJobsTest extends AppTestCase {

	/**
	 * Captured when the test instance is built, before any test body changes the default.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void showsTheLatestNewsThenSkipsToJobSearch() {
		EuresJobs splash = start(EuresJobs.class, new Intent());
		View newsView = splash.findViewById(R.id.splashScreenNewsView);
		idleUntil(() -> newsView.getVisibility() == View.VISIBLE);
		String news = ((TextView) splash.findViewById(R.id.splashScreenTextViewNews)).getText().toString();
		// The news text is the failure message, so a mismatch shows what was displayed.
		assertTrue(news, news.contains("Welcome"));

		splash.findViewById(R.id.splashScreenButtonSkip).performClick();
		assertEquals(JobSearchActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		// Skipping both starts job search and finishes the splash.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void newsThatCannotBeReadAreSkipped() {
		EuresJobs splash = start(EuresJobs.class, new Intent());
		splash.onRestClientResponse(new JSONObject());
		assertEquals(JobSearchActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void recordsLanguageAndLaunchTimeAndWithoutNewsOpensJobSearchAtOnce() {
		Locale.setDefault(Locale.FRENCH);
		// Both bounds are whole seconds because the stored lastLaunch is compared as seconds; they
		// bracket the start call.
		long before = System.currentTimeMillis() / 1000;
		EuresJobs splash = start(EuresJobs.class, new Intent());
		long after = System.currentTimeMillis() / 1000;
		idleUntil(splash::isFinishing);
		assertEquals(JobSearchActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		// Without news the news view stays INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.splashScreenNewsView).getVisibility());

		DAOCoreInformation dao = new DAOCoreInformation(splash);
		dao.open();
		Cursor row = dao.getSqLiteDatabase().rawQuery("SELECT language, lastLaunch FROM tCoreInformation", null);
		assertTrue(row.moveToFirst());
		// The stored language is the two-letter code of the French default set above.
		assertEquals("fr", row.getString(0));
		long launched = Long.parseLong(row.getString(1));
		assertTrue(launched >= before && launched <= after);
		row.close();
		dao.close();
	}
}
