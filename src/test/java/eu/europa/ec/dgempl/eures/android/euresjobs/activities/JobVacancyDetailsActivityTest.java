/*
 * Exercises the vacancy details screen. fromResults builds the extras the results screen sends: a
 * parcelable list of vacancies and a one-based position into it. Each test starts the activity
 * with them and waits for its main layout. The tests then check the labels it maps codes to,
 * moving between vacancies by calling onFling with synthetic touch events. They also cover the
 * favourite star, sharing through the short-URL service, the employer link, and the result codes
 * the screen finishes with when details cannot be shown. Favourite counts reuse the static helpers
 * of the results screen test.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.JobVacancy;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.parcelables.ArrayListJobvacancies;

import eu.europa.ec.dgempl.eures.android.euresjobs.database.dao.DAOFavourites;
import eu.europa.ec.dgempl.eures.android.euresjobs.utils.JSONConvertor;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class JobVacancyDetailsActivityTest extends AppTestCase {

	/** The extras JobSearchResultActivity sends for a row that is not a favourite. */
	private static Intent fromResults(int position, String... pesAndJvIds) {
		ArrayListJobvacancies list = new ArrayListJobvacancies();
		// Arguments come in pairs of PES id then JV id. An odd count throws
		// ArrayIndexOutOfBoundsException on the last pair. The remaining constructor arguments are
		// blank strings and false.
		for (int i = 0; i < pesAndJvIds.length; i += 2) list.add(new JobVacancy(pesAndJvIds[i], pesAndJvIds[i + 1], "", "", false));
		// position is one-based like countjv, so 1 picks the first pair and 0 throws
		// IndexOutOfBoundsException.
		JobVacancy jv = list.get(position - 1);
		// totaljv is the list size, which the screen title shows as the denominator; three pairs
		// at position 1 give "( 1 / 3 )".
		return new Intent().putExtra("countjv", position).putExtra("jvid", jv.getJvId()).putExtra("pesid", jv.getPesId())
				.putExtra("totaljv", list.size()).putExtra("caller", "res").putExtra("jobvacancieslist", "[]").putExtra("jvlist", (Parcelable) list);
	}

	private static String text(JobVacancyDetailsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void fling(JobVacancyDetailsActivity a, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Sends a down at fromX and an up 100 ms later at toX on the same y, with x velocity ten
		// times the distance. fling(a, 400, 100) passes -3000 and moves to the next vacancy; the
		// reverse moves back.
		a.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0), MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300, 0), (toX - fromX) * 10, 0);
		idleUntil(() -> a.findViewById(R.id.jobVacancyDetailsMain).getVisibility() == View.VISIBLE);
	}

	@Test
	public void showsLabelsFlingsBookmarksSharesAndOpensTheEmployer() {
		// Keeping the controller lets the test pause and resume the screen after it starts another
		// activity.
		ActivityController<JobVacancyDetailsActivity> c = Robolectric.buildActivity(JobVacancyDetailsActivity.class,
				fromResults(1, "BE01", "BE-1001", "BE01", "BE-1002", "BE01", "BE-1003")).setup();
		JobVacancyDetailsActivity a = c.get();
		idleUntil(() -> a.findViewById(R.id.jobVacancyDetailsMain).getVisibility() == View.VISIBLE);
		assertEquals("Job vacancy ( 1 / 3 )", text(a, R.id.jobVacancyDetailsTextViewMainTitle));
		assertEquals("Java software developer", text(a, R.id.jobVacancyDetailsTextViewTitle));
		// Each field shows a localized string chosen from the vacancy's code, so expectations are
		// read from resources rather than written out.
		assertEquals(a.getString(R.string.contracttype_p), text(a, R.id.jobVacancyDetailsTextViewContractType));
		assertEquals(a.getString(R.string.country_be), text(a, R.id.jobVacancyDetailsTextViewCountry));
		assertEquals(a.getString(R.string.howtoapply_email), text(a, R.id.jobVacancyDetailsTextViewHowToApply));
		assertEquals(a.getString(R.string.experience_2to5), text(a, R.id.jobVacancyDetailsTextViewExperience));
		assertEquals(a.getString(R.string.drivinglicence_b), text(a, R.id.jobVacancyDetailsTextViewDrivingLicence));
		assertEquals(a.getString(R.string.education_bachelor), text(a, R.id.jobVacancyDetailsTextViewEducation));
		String languages = text(a, R.id.jobVacancyDetailsTextViewLanguage);
		// Each language is shown as its name, " - ", then its level. Only containment is checked,
		// so entry order and separators between entries are not pinned.
		assertTrue(languages, languages.contains(a.getString(R.string.language_en) + " - " + a.getString(R.string.proficiency_c1)));
		assertTrue(languages, languages.contains(a.getString(R.string.language_fr) + " - " + a.getString(R.string.proficiency_b2)));

		// The employer row starts EmployerDetailsActivity with name and email extras.
		a.findViewById(R.id.jobVacancyDetailsEmployer).performClick();
		Intent employer = nextStarted(a);
		assertEquals(EmployerDetailsActivity.class.getName(), employer.getComponent().getClassName());
		assertEquals("Brussels Code SA", employer.getStringExtra("name"));
		assertEquals("jobs@brusselscode.example", employer.getStringExtra("email"));
		// Pausing and resuming mirrors coming back from the employer screen before the menu is
		// used.
		c.pause().resume();

		shadowOf(a).clickMenuItem(R.id.actionbar_jobvacancy_bt_share);
		// The share intent appears only after the short-URL reply, hence the poll.
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent share = nextStarted(a);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The expected prefix is the configured short-URL endpoint without its "create?url=" part.
		// Its dots are escaped for the regex, and the text must end in digits right after it.
		String shortUrl = System.getProperty("euresjobs.tinyurl.url").replace("create?url=", "");
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).matches(".*" + shortUrl.replace(".", "\\.") + "\\d+"));

		ImageView star = (ImageView) a.findViewById(R.id.jobVacancyDetailsStar);
		// Tapping the star saves or removes the favourite at once, with no wait, and swaps the
		// drawable each time.
		star.performClick();
		assertEquals(1, JobSearchResultActivityTest.favourites());
		assertEquals(android.R.drawable.btn_star_big_on, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertEquals(0, JobSearchResultActivityTest.favourites());
		assertEquals(android.R.drawable.btn_star_big_off, shadowOf(star.getDrawable()).getCreatedFromResId());

		// Swiping left shows vacancy 2 of 3, whose employer row is hidden; swiping right returns
		// to vacancy 1.
		fling(a, 400, 100);
		assertEquals("Job vacancy ( 2 / 3 )", text(a, R.id.jobVacancyDetailsTextViewMainTitle));
		assertEquals("Junior web developer", text(a, R.id.jobVacancyDetailsTextViewTitle));
		assertEquals(View.GONE, a.findViewById(R.id.jobVacancyDetailsEmployer).getVisibility());
		fling(a, 100, 400);
		assertEquals("Job vacancy ( 1 / 3 )", text(a, R.id.jobVacancyDetailsTextViewMainTitle));
		assertEquals("Java software developer", text(a, R.id.jobVacancyDetailsTextViewTitle));
	}

	@Test
	public void detailsThatFailGiveTheirAlertCode() {
		// Each failure finishes the screen with its own result code: 11 for this lone FR vacancy
		// and 9 for an unknown JV id.
		JobVacancyDetailsActivity empty = start(JobVacancyDetailsActivity.class, fromResults(1, "FR01", "FR-2002"));
		idleUntil(empty::isFinishing);
		assertEquals(11, shadowOf(empty).getResultCode());
		JobVacancyDetailsActivity unknown = start(JobVacancyDetailsActivity.class, fromResults(1, "BE01", "NOPE-1"));
		idleUntil(unknown::isFinishing);
		assertEquals(9, shadowOf(unknown).getResultCode());

		// Starring the first FR driver result fails too: the alert is the server error, the star
		// goes back off and nothing is saved.
		JobSearchResultActivity results = JobSearchResultActivityTest.results("driver", "FR");
		View row = JobSearchResultActivityTest.row(results, 0);
		row.findViewById(R.id.imageViewStarButton).performClick();
		idleUntil(() -> alertMessage() != null);
		assertEquals(results.getString(R.string.alert_server_error), alertMessage());
		assertEquals(android.R.drawable.btn_star_big_off, JobSearchResultActivityTest.starOf(row));
		assertEquals(0, JobSearchResultActivityTest.favourites());

		JobVacancyDetailsActivity unreadable = start(JobVacancyDetailsActivity.class, fromResults(1, "BE01", "BE-1001"));
		// A reply with no vacancy fields, fed after start, finishes the screen with code 11 as
		// well.
		unreadable.onRestClientResponse(new JSONObject());
		assertTrue(unreadable.isFinishing());
		assertEquals(11, shadowOf(unreadable).getResultCode());
	}

	@Test
	public void sharingCanBeTriedAgainAfterTheShortUrlFails() {
		JobVacancyDetailsActivity a = start(JobVacancyDetailsActivity.class, fromResults(1, "BE01", "BE-1001"));
		idleUntil(() -> a.findViewById(R.id.jobVacancyDetailsMain).getVisibility() == View.VISIBLE);
		// With the network off, the first share raises an alert. After it is dismissed, a second
		// try must reach the reachability alert, so a failed attempt does not block the next.
		networkOff();
		shadowOf(a).clickMenuItem(R.id.actionbar_jobvacancy_bt_share);
		idleUntil(() -> alertMessage() != null);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		shadowOf(a).clickMenuItem(R.id.actionbar_jobvacancy_bt_share);
		idleUntil(() -> a.getString(R.string.alert_reachability).equals(alertMessage()));
	}

	@Test
	public void aFavouriteWithoutContactDoesNotShowThePreviousOne() throws Exception {
		DAOFavourites dao = JobSearchResultActivityTest.dao();
		JobVacancy noContact = new JSONConvertor().convertToJobVacancy(new JSONObject().put("pesID", "BE01").put("jvID", "N-1").put("title", "No contact"));
		// The contact is cleared after conversion, so this favourite has none at all.
		noContact.setContact(null);
		dao.insertFavourite(noContact);
		// Inserted second, this one is listed first by the favourites screen, as the first contact
		// assertion shows.
		dao.insertFavourite(new JSONConvertor().convertToJobVacancy(new JSONObject().put("pesID", "BE01").put("jvID", "C-1").put("contactInformation", "Call Anna")));
		dao.close();
		// The details intent comes from tapping the first row of FavouritesActivity, so the screen
		// opens as it does from favourites.
		JobVacancyDetailsActivity a = start(JobVacancyDetailsActivity.class, tapFirstRow(start(FavouritesActivity.class, new Intent()), R.id.favouritesListViewFavourites));
		assertEquals("Call Anna", text(a, R.id.jobVacancyDetailsTextViewContact));
		// Flinging to the favourite without contact must hide the contact row, not leave the
		// previous vacancy's text in it.
		fling(a, 400, 100);
		assertEquals("No contact", text(a, R.id.jobVacancyDetailsTextViewTitle));
		assertEquals(View.GONE, a.findViewById(R.id.jobVacancyDetailsContact).getVisibility());
	}
}
