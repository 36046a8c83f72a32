/*
 * Shows a pick list of countries, regions, date ranges or contract types, chosen by the "type"
 * extra of the starting intent, and returns the chosen code to the caller. onCreate builds the
 * list and title for that type. The click listener reads the item at the tapped position, puts its
 * code under "selectedString" in a result intent with RESULT_OK, and finishes. The same type
 * string drives both the list build and the click branch, so a new type must be added to both. The
 * up button only finishes, so the caller gets no RESULT_OK result.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Country;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.DateRange;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.InputContractType;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Region;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.CountriesMap;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.Mappings;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.RegionsMaps;
import eu.europa.ec.dgempl.eures.android.euresjobs.utils.ArrayListSorter;

import java.util.ArrayList;

public class SelectionActivity extends SherlockActivity {

	/**
	 * Title label above the list; its text is set per type in onCreate.
	 */
	private TextView selectionTextView;
	private ListView selectionListView;
	/**
	 * Code of the tapped item; set only in the click listener, just before it is returned.
	 */
	private String selectedString;
	/**
	 * Built fresh on each click so only the latest selection is returned.
	 */
	private Intent resultIntent;
	/**
	 * Helpers below are created in onCreate before any list is built, since each branch reads from
	 * them.
	 */
	private ArrayListSorter arrayListSorter;
	private CountriesMap countriesMap;
	private RegionsMaps regionsMaps;
	private Mappings mappings;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selection);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		arrayListSorter = new ArrayListSorter();
		countriesMap = new CountriesMap(this);
		regionsMaps = new RegionsMaps(this);
		mappings = new Mappings(this);

		Bundle bundle = getIntent().getExtras();
		// Must be present; a value matching none of the branches leaves the list without an
		// adapter, so nothing shows and no click can return a result.
		final String type = bundle.getString("type");

		selectionTextView = (TextView)findViewById(R.id.selectionTextView);
		selectionListView = (ListView)findViewById(R.id.selectionListView);

		// set adapter
		if (type.equals("country")) {

			ArrayList<Country> arrayListCountries = countriesMap.getCountriesList();
			arrayListSorter.sortCountryList(arrayListCountries);

			// ArrayAdapter shows each item's toString() in the list_simple row layout.
			ArrayAdapter<Country> countriesArrayAdapter = new ArrayAdapter<Country>(this, R.layout.list_simple, arrayListCountries);
			selectionListView.setAdapter(countriesArrayAdapter);

			selectionTextView.setText(getResources().getString(R.string.selection_choosecountry));

		} else if (type.equals("countryevent")) {

			ArrayList<Country> arrayListCountries = countriesMap.getCountriesList();
			arrayListSorter.sortCountryList(arrayListCountries);
			// Inserted after sorting so the synthetic entry stays at position 0 above the sorted
			// countries; its label comes from the "all" mapping.
			arrayListCountries.add(0, new Country("ALL", mappings.codeToCountry.get("all"), null));

			ArrayAdapter<Country> countriesArrayAdapter = new ArrayAdapter<Country>(this, R.layout.list_simple, arrayListCountries);
			selectionListView.setAdapter(countriesArrayAdapter);

			selectionTextView.setText(getResources().getString(R.string.selection_choosecountry));

		} else if (type.equals("region")) {

			// Must name a key in countriesMap, since the region map is read from that country's
			// entry.
			String countryCode = bundle.getString("countryCode");
			// The map's values are copied into a new list, so sorting and inserting below leave
			// the country's map unchanged.
			ArrayList<Region> arrayListRegion = new ArrayList<Region>(countriesMap.get(countryCode).getRegionsMap().values());
			arrayListSorter.sortRegionList(arrayListRegion);
			// Added after the sort so it stays first; its code is returned on click like any other
			// region.
			arrayListRegion.add(0, regionsMaps.getALLregions().get("ZZZ")); // add ALL option

			ArrayAdapter<Region> regionsArrayAdapter = new ArrayAdapter<Region>(this, R.layout.list_simple, arrayListRegion);
			selectionListView.setAdapter(regionsArrayAdapter);

			selectionTextView.setText(getResources().getString(R.string.selection_chooseregion));

		} else if (type.equals("daterange")) {

			ArrayList<DateRange> arrayListRanges = new ArrayList<DateRange>();

			// Kept in this fixed order rather than sorted, so list positions run top to bottom in
			// the order added; each label is looked up by the same code.
			arrayListRanges.add(new DateRange("0", mappings.codeToDateRange.get("0")));
			arrayListRanges.add(new DateRange("3", mappings.codeToDateRange.get("3")));
			arrayListRanges.add(new DateRange("7", mappings.codeToDateRange.get("7")));
			arrayListRanges.add(new DateRange("30", mappings.codeToDateRange.get("30")));
			arrayListRanges.add(new DateRange("a", mappings.codeToDateRange.get("a")));

			ArrayAdapter<DateRange> dateRangesArrayAdapter = new ArrayAdapter<DateRange>(this, R.layout.list_simple, arrayListRanges);
			selectionListView.setAdapter(dateRangesArrayAdapter);

			selectionTextView.setText(getResources().getString(R.string.selection_choosedaterange));

		} else if (type.equals("contracttype")) {

			ArrayList<InputContractType> arrayListContractTypes = new ArrayList<InputContractType>();

			// Same fixed-order pattern as the date ranges, with labels looked up by contract-type
			// code.
			arrayListContractTypes.add(new InputContractType("P", mappings.codeToInputContractType.get("P")));
			arrayListContractTypes.add(new InputContractType("T", mappings.codeToInputContractType.get("T")));
			arrayListContractTypes.add(new InputContractType("N", mappings.codeToInputContractType.get("N")));
			arrayListContractTypes.add(new InputContractType("A", mappings.codeToInputContractType.get("A")));

			ArrayAdapter<InputContractType> contractTypesArrayAdapter = new ArrayAdapter<InputContractType>(this, R.layout.list_simple, arrayListContractTypes);
			selectionListView.setAdapter(contractTypesArrayAdapter);

			selectionTextView.setText(getResources().getString(R.string.selection_choosecontracttype));

		}

		// set listener
		selectionListView.setClickable(true);
		selectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both country variants share one branch, so the prepended entry in "countryevent"
				// returns its getIsoCode() like the real countries.
				if (type.equals("country") || type.equals("countryevent")) {

					Country selectedItem = (Country)selectionListView.getItemAtPosition(position);

					selectedString = selectedItem.getIsoCode();

					// return result to calling activity
					resultIntent = new Intent();
					resultIntent.putExtra("selectedString", selectedString);
					// setResult must come before finish() so the caller receives RESULT_OK with
					// the data.
					setResult(RESULT_OK, resultIntent);
					finish();

				} else if (type.equals("region")) {

					Region selectedItem = (Region)selectionListView.getItemAtPosition(position);

					selectedString = selectedItem.getCode();

					// return result to calling activity
					resultIntent = new Intent();
					resultIntent.putExtra("selectedString", selectedString);
					setResult(RESULT_OK, resultIntent);
					finish();

				} else if (type.equals("daterange")) {

					DateRange selectedItem = (DateRange)selectionListView.getItemAtPosition(position);

					selectedString = selectedItem.getCode();

					// return result to calling activity
					resultIntent = new Intent();
					resultIntent.putExtra("selectedString", selectedString);
					setResult(RESULT_OK, resultIntent);
					finish();

				} else if (type.equals("contracttype")) {

					// getItemAtPosition returns the adapter entry, so this cast holds only because
					// this branch's adapter holds InputContractType items.
					InputContractType selectedItem = (InputContractType)selectionListView.getItemAtPosition(position);
					selectedString = selectedItem.getCode();

					// return result to calling activity
					resultIntent = new Intent();
					resultIntent.putExtra("selectedString", selectedString);
					setResult(RESULT_OK, resultIntent);
					finish();

				}

			}
		});

	}


	/**
	 * Handles the action bar's up button enabled in onCreate by closing without setting a result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// True marks the event handled for the home case; other items take whatever the superclass
		// returns.
		boolean isSelected = true;

		switch (item.getItemId()) {

			case android.R.id.home:
				finish();
				break;

			default:
				isSelected = super.onOptionsItemSelected(item);
				break;

		}
		return isSelected;

	}

}
