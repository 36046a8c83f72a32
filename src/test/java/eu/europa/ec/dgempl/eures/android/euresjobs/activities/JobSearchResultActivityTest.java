/*
 * Drives the job search result screen under Robolectric. Each test starts JobSearchResultActivity
 * with the extras from search and waits until its main layout is visible. It then inspects rows
 * built straight from the list adapter and taps their flag and star views. A star's state is read
 * back through the resource id its drawable was created from. Saved favourites are counted by
 * opening a DAOFavourites on the application context and closing it after each read. The details
 * screen test also calls these static helpers, so changing their signatures affects both tests.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.JobVacancy;
import eu.europa.ec.dgempl.eures.android.euresjobs.database.dao.DAOFavourites;
import eu.europa.ec.dgempl.eures.android.euresjobs.utils.JSONConvertor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JobSearchResultActivityTest extends AppTestCase {

	/** The extras IscoGroupSelectionActivity sends for the "all occupations" group. */
	static Intent search(String keyword, String country) {
		// Only the keyword and country vary between the tested searches; every other code is fixed
		// and passed verbatim.
		return new Intent().putExtra("iscocode", "0").putExtra("isconame", "All occupations").putExtra("keyword", keyword)
				.putExtra("countrycode", country).putExtra("regioncode", "ZZZ").putExtra("daterangecode", "a").putExtra("contracttypecode", "A");
	}

	static JobSearchResultActivity results(String keyword, String country) {
		JobSearchResultActivity a = start(JobSearchResultActivity.class, search(keyword, country));
		// Waiting on the main layout's visibility, rather than for a fixed time, lets callers
		// assert on the list as soon as the results are shown.
		idleUntil(() -> a.findViewById(R.id.jobSearchResulMainLayout).getVisibility() == View.VISIBLE);
		return a;
	}

	static View row(JobSearchResultActivity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.jobSearchResultListView);
		// No recycled view is passed, so the row is whatever the adapter builds for that position
		// at the time of the call. The details round-trip test calls this again after
		// receiveResult to see the updated star.
		return list.getAdapter().getView(position, null, list);
	}

	static int starOf(View row) {
		// Gives the resource the star's current drawable was created from, for comparison with the
		// platform's btn_star_big_on or btn_star_big_off ids.
		return shadowOf(((ImageView) row.findViewById(R.id.imageViewStarButton)).getDrawable()).getCreatedFromResId();
	}

	static DAOFavourites dao() {
		// The caller owns the open DAO and must close it, as favourites does after its single
		// read.
		DAOFavourites dao = new DAOFavourites(RuntimeEnvironment.getApplication());
		dao.open();
		return dao;
	}

	static int favourites() {
		DAOFavourites dao = dao();
		int n = dao.getTotalFavourites();
		dao.close();
		return n;
	}

	@Test
	public void listsVacanciesAndBookmarksWithTheStar() {
		JobSearchResultActivity a = results("developer", "BE");
		// The header reads shown against total; the three BE developer results all fit.
		assertEquals("3 of 3 jobs shown", ((TextView) a.findViewById(R.id.jobSearchResultTextView)).getText().toString());
		View first = row(a, 0);
		assertEquals("Java software developer", ((TextView) first.findViewById(R.id.listVacanciesNameTextView)).getText().toString());
		assertEquals("Actiris", ((TextView) first.findViewById(R.id.listVacanciesSourceTextView)).getText().toString());
		assertEquals("Junior web developer", ((JobVacancy) ((ListView) a.findViewById(R.id.jobSearchResultListView)).getItemAtPosition(1)).getTitle());
		// The second row's flag is invisible while the first row's can be tapped, so flag
		// visibility depends on the vacancy.
		assertEquals(View.INVISIBLE, row(a, 1).findViewById(R.id.imageViewFlag).getVisibility());

		first.findViewById(R.id.imageViewFlag).performClick();
		assertEquals(a.getString(R.string.alert_info_flag), alertMessage());

		first.findViewById(R.id.imageViewStarButton).performClick();
		// Saving waits for a reply, so the test polls the same row view until the star turns on.
		// The removal below, by contrast, is asserted straight after the tap.
		idleUntil(() -> starOf(first) == android.R.drawable.btn_star_big_on);
		DAOFavourites dao = dao();
		// The saved entry carries fields of the fetched vacancy, such as the employer name, not
		// only what the row shows.
		JobVacancy saved = dao.getAllFavourites().get(0);
		dao.close();
		assertEquals("BE-1001", saved.getJvId());
		assertEquals("Brussels Code SA", saved.getEmployerName());

		// A second tap on a starred row deletes the favourite at once, leaving the table empty.
		first.findViewById(R.id.imageViewStarButton).performClick();
		assertEquals(android.R.drawable.btn_star_big_off, starOf(first));
		assertEquals(0, favourites());
	}

	@Test
	public void anUnreadableReplyToAStarIsAnErrorAndFreesTheStar() throws Exception {
		JobSearchResultActivity a = results("developer", "BE");
		View first = row(a, 0);
		first.findViewById(R.id.imageViewStarButton).performClick();
		// A reply the activity cannot read as a vacancy is fed directly, before the service
		// answers. It must raise the server-error alert and turn the star back off.
		a.onRestClientResponse(new JSONObject().put("vacancyDescription", "unavailable"));
		assertEquals(a.getString(R.string.alert_server_error), alertMessage());
		assertEquals(android.R.drawable.btn_star_big_off, starOf(first));
		// The reply of the service itself still comes through
		idleUntil(() -> starOf(first) == android.R.drawable.btn_star_big_on);
		// Starring another row afterwards still works, so the failure left no star blocked and the
		// count reaches two.
		View second = row(a, 1);
		second.findViewById(R.id.imageViewStarButton).performClick();
		idleUntil(() -> favourites() == 2);
	}

	@Test
	public void aStarRemovedOnTheDetailsScreenIsOffOnComingBack() {
		JobSearchResultActivity a = results("developer", "BE");
		View first = row(a, 0);
		first.findViewById(R.id.imageViewStarButton).performClick();
		idleUntil(() -> starOf(first) == android.R.drawable.btn_star_big_on);
		Intent details = tapFirstRow(a, R.id.jobSearchResultListView);
		// Round-tripping the intent through a Parcel makes the details screen read its extras from
		// their parceled form, as on a real launch.
		Parcel parcel = Parcel.obtain();
		details.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		JobVacancyDetailsActivity d = start(JobVacancyDetailsActivity.class, Intent.CREATOR.createFromParcel(parcel));
		idleUntil(() -> d.findViewById(R.id.jobVacancyDetailsMain).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.jobVacancyDetailsStar).performClick();
		assertEquals(0, favourites());
		// The result arrives with code 0 and no data, yet the list must re-read favourites. Both a
		// freshly built row and the favorite extra of the next tap show the vacancy as no longer
		// saved.
		shadowOf(a).receiveResult(details, 0, null);
		assertEquals(android.R.drawable.btn_star_big_off, starOf(row(a, 0)));
		assertFalse(tapFirstRow(a, R.id.jobSearchResultListView).getBooleanExtra("favorite", false));
	}

	@Test
	public void refineRowPastOneHundredAndStarRefusedPastTwentyFavourites() throws Exception {
		// Nineteen favourites are seeded, so one more star reaches twenty and the star after that
		// is refused.
		DAOFavourites dao = dao();
		for (int i = 1; i <= 19; i++) {
			dao.insertFavourite(new JSONConvertor().convertToJobVacancy(new JSONObject().put("pesID", "BE01").put("jvID", "X-" + i)));
		}
		dao.close();
		JobSearchResultActivity a = results("warehouse", "BE");
		// Of 120 matches, 100 are listed. The adapter adds a refine row at position 100, for 101
		// rows in all.
		assertEquals("100 of 120 jobs shown", ((TextView) a.findViewById(R.id.jobSearchResultTextView)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.jobSearchResultListView);
		assertEquals(101, list.getAdapter().getCount());
		View refine = row(a, 100);
		assertEquals(a.getString(R.string.info_refine), ((TextView) refine.findViewById(R.id.listVacanciesNameTextView)).getText().toString());
		// The refine row hides its star, and tapping it starts no activity.
		assertEquals(View.GONE, refine.findViewById(R.id.imageViewStarButton).getVisibility());
		list.performItemClick(refine, 100, 100);
		assertNull(nextStarted(a));

		// Named twentieth because starring it makes the twentieth favourite.
		View twentieth = row(a, 0);
		twentieth.findViewById(R.id.imageViewStarButton).performClick();
		idleUntil(() -> starOf(twentieth) == android.R.drawable.btn_star_big_on);
		assertEquals(20, favourites());
		View next = row(a, 1);
		next.findViewById(R.id.imageViewStarButton).performClick();
		// At twenty, the next star gets alert_favourites_full. Its star stays off, the count stays
		// 20 and the screen does not finish.
		assertEquals(a.getString(R.string.alert_favourites_full), alertMessage());
		assertEquals(android.R.drawable.btn_star_big_off, starOf(next));
		assertEquals(20, favourites());
		assertFalse(a.isFinishing());
	}
}
