/*
 * Tests the occupation-group picker. Started with search criteria, it lists matching groups sorted
 * by name with an all-occupations entry last. A tap starts the results screen with the group's
 * code, its JSON name map and the criteria passed through unchanged. Results coming back from that
 * screen become an alert or, after home, this screen's own OK result carrying the chosen group and
 * the keyword. An unreadable response finishes it with result code 11.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class IscoGroupSelectionActivityTest extends AppTestCase {

	@Test
	public void listsSortedGroupsAndReturnsThePickedSearch() throws Exception {
		Intent intent = new Intent().putExtra("keyword", "nurs").putExtra("countrycode", "BE").putExtra("regioncode", "ZZZ")
				.putExtra("daterangecode", "a").putExtra("contracttypecode", "A");
		IscoGroupSelectionActivity a = start(IscoGroupSelectionActivity.class, intent);
		ListView list = (ListView) a.findViewById(R.id.iscoGroupSelectionListView);
		idleUntil(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) shown.add(adapter.getItem(i).toString());
		// The all-occupations entry comes after the sorted groups and is not sorted among them.
		assertEquals(Arrays.asList("Nursing associate professionals", "Nursing professionals", a.getString(R.string.iscogroup_alloccupations)), shown);

		list.performItemClick(adapter.getView(0, null, list), 0, adapter.getItemId(0));
		Intent results = nextStarted(a);
		assertEquals(JobSearchResultActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("3221", results.getStringExtra("iscocode"));
		// isconamejson is a JSON object keyed by language code; only the EN entry is checked.
		assertEquals("Nursing associate professionals", new JSONObject(results.getStringExtra("isconamejson")).getString("EN"));
		assertEquals(Arrays.asList("nurs", "BE", "ZZZ", "a", "A"), Arrays.asList(results.getStringExtra("keyword"), results.getStringExtra("countrycode"),
				results.getStringExtra("regioncode"), results.getStringExtra("daterangecode"), results.getStringExtra("contracttypecode")));

		// Result code 4 from the results screen is expected to show the no-vacancy alert.
		shadowOf(a).receiveResult(results, 4, new Intent());
		assertEquals(a.getString(R.string.alert_no_vacancy), alertMessage());

		JobSearchResultActivity resultScreen = start(JobSearchResultActivity.class, results);
		shadowOf(resultScreen).clickMenuItem(android.R.id.home);
		// Home on the results screen sets a result that is handed back here, after which home on
		// this screen must finish it with RESULT_OK.
		shadowOf(a).receiveResult(results, shadowOf(resultScreen).getResultCode(), shadowOf(resultScreen).getResultIntent());
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent back = shadowOf(a).getResultIntent();
		// The keyword comes back under searchterm, not under keyword as in the outgoing intent.
		assertEquals(Arrays.asList("3221", results.getStringExtra("isconamejson"), "nurs"),
				Arrays.asList(back.getStringExtra("iscocode"), back.getStringExtra("isconamejson"), back.getStringExtra("searchterm")));

		IscoGroupSelectionActivity unreadable = start(IscoGroupSelectionActivity.class, intent);
		unreadable.onRestClientResponse(new JSONObject());
		assertTrue(unreadable.isFinishing());
		// Result code 11 is what the caller receives when the group list cannot be read.
		assertEquals(11, shadowOf(unreadable).getResultCode());
	}
}
