/*
 * Tests the favourites screen from empty to filled. An empty store shows an info alert, and two
 * favourites inserted through the DAO are listed newest first. A tap opens the vacancy details,
 * and the trash icon deletes a row only after the confirmation dialog is accepted. The DAO and the
 * favourites count come from JobSearchResultActivityTest, so both tests work on the same
 * favourites table.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.JobVacancy;
import eu.europa.ec.dgempl.eures.android.euresjobs.database.dao.DAOFavourites;
import eu.europa.ec.dgempl.eures.android.euresjobs.utils.JSONConvertor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class FavouritesActivityTest extends AppTestCase {

	@Test
	public void listsNewestFirstOpensAndDeletesAfterConfirmation() throws Exception {
		assertEquals(start(FavouritesActivity.class, new Intent()).getString(R.string.alert_info_favourites_empty), alertMessage());

		DAOFavourites dao = JobSearchResultActivityTest.dao();
		for (String jv : new String[] {"BE-1001", "IE-4001"}) {
			// Each vacancy's pesID is its two-letter prefix plus 01, for example BE-1001 gives
			// BE01, and its id is also its title.
			dao.insertFavourite(new JSONConvertor().convertToJobVacancy(new JSONObject().put("pesID", jv.substring(0, 2) + "01").put("jvID", jv).put("title", jv)));
		}
		dao.close();
		// A new instance is started after the inserts, since the first one was built while the
		// table was empty.
		FavouritesActivity a = start(FavouritesActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.favouritesListViewFavourites);
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		// IE-4001 was inserted last, so finding it at position 0 confirms newest-first order.
		assertEquals("IE-4001", ((TextView) newest.findViewById(R.id.listFavouritesNameTextView)).getText().toString());

		list.performItemClick(newest, 0, 0);
		Intent details = nextStarted(a);
		assertEquals(JobVacancyDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("IE-4001", details.getStringExtra("jvid"));
		assertTrue(details.getBooleanExtra("favorite", false));
		// The caller extra "fav" tells the details screen it was opened from favourites.
		assertEquals("fav", details.getStringExtra("caller"));

		list.getAdapter().getView(1, null, list).findViewById(R.id.listFavouritesImageViewTrash).performClick();
		assertEquals(a.getString(R.string.alert_question_confirm_deletion), alertMessage());
		// While the dialog is still open, both rows remain stored.
		assertEquals(2, JobSearchResultActivityTest.favourites());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deletion is waited for on the table count before the adapter is checked, which must then
		// hold only the other favourite.
		idleUntil(() -> JobSearchResultActivityTest.favourites() == 1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("IE-4001", ((JobVacancy) list.getAdapter().getItem(0)).getJvId());
	}
}
