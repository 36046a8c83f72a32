/*
 * Checks the selection list in region mode. Started with a type and a country code, it titles
 * itself for choosing a region. It lists an all-regions entry followed by the country's regions.
 * It finishes with RESULT_OK and the picked region's code in the selectedString extra.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class SelectionActivityTest extends AppTestCase {

	@Test
	public void listsTheCountrysRegionsAndReturnsThePickedCode() {
		Intent intent = new Intent().putExtra("type", "region").putExtra("countryCode", "BE");
		SelectionActivity a = start(SelectionActivity.class, intent);
		assertEquals(a.getString(R.string.selection_chooseregion), ((TextView) a.findViewById(R.id.selectionTextView)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.selectionListView);
		ListAdapter adapter = list.getAdapter();
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) shown.add(adapter.getItem(i).toString());
		assertEquals(Arrays.asList(a.getString(R.string.region_input_all), "Brussels-Capital Region", "Flemish Region", "Walloon Region"), shown);

		// Position 2 is the second Belgian region, after the all entry at 0; its code, not its
		// shown name, comes back.
		list.performItemClick(adapter.getView(2, null, list), 2, adapter.getItemId(2));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("R52", shadowOf(a).getResultIntent().getStringExtra("selectedString"));

		SelectionActivity slovenia = start(SelectionActivity.class, new Intent().putExtra("type", "region").putExtra("countryCode", "SI"));
		ListAdapter regions = ((ListView) slovenia.findViewById(R.id.selectionListView)).getAdapter();
		Set<String> names = new HashSet<>();
		for (int i = 0; i < regions.getCount(); i++) names.add(regions.getItem(i).toString());
		// For Slovenia only uniqueness is required: the set keeps as many names as the adapter has
		// rows, so no name appears twice.
		assertEquals(regions.getCount(), names.size());
	}
}
