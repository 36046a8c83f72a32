package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;

import org.junit.Test;

public class EuresJobsTest extends AppTestCase {

	@Test
	public void showsTheLatestNewsThenSkipsToJobSearch() {
		EuresJobs splash = start(EuresJobs.class, new Intent());
		View newsView = splash.findViewById(R.id.splashScreenNewsView);
		idleUntil(() -> newsView.getVisibility() == View.VISIBLE);
		String news = ((TextView) splash.findViewById(R.id.splashScreenTextViewNews)).getText().toString();
		assertTrue(news, news.contains("Welcome"));

		splash.onSkipButtonClick(null);
		assertEquals(JobSearchActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
