/*
 * Checks the four in-place sorts of ArrayListSorter. Countries, regions and ISCO groups are sorted
 * by name ignoring case, and favourites by dateSaved, newest first.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.utils;

import static org.junit.Assert.assertEquals;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Country;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.IscoGroup;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.JobVacancy;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Region;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ArrayListSorterTest extends AppTestCase {

	@Test
	public void namesIgnoringCaseAndFavouritesNewestFirst() {
		ArrayListSorter sorter = new ArrayListSorter();
		ArrayList<Country> countries = new ArrayList<>(Arrays.asList(new Country("SE", "Sweden", null), new Country("AT", "austria", null), new Country("BE", "Belgium", null)));
		sorter.sortCountryList(countries);
		// Lower-case austria comes first, which shows case is ignored; a plain String order would
		// put it after Sweden.
		assertEquals("[austria, Belgium, Sweden]", countries.toString());

		ArrayList<Region> regions = new ArrayList<>(Arrays.asList(new Region("R2", "Zeeland"), new Region("R1", "antwerpen")));
		sorter.sortRegionList(regions);
		// R1 (antwerpen) leads only if case is ignored, since in plain order 'Z' sorts before 'a'.
		assertEquals("R1", regions.get(0).getCode());

		ArrayList<IscoGroup> groups = new ArrayList<>(Arrays.asList(new IscoGroup(2513, "Web developers"), new IscoGroup(5120, "cooks")));
		sorter.sortIscoGroupList(groups);
		// cooks comes before Web developers only when names are compared ignoring case; it is also
		// not an order by ISCO code, since 2513 is smaller than 5120.
		assertEquals(5120, groups.get(0).getIscoCode());

		ArrayList<JobVacancy> favourites = new ArrayList<>();
		for (String saved : new String[] {"9", "100", "20"}) {
			JobVacancy jv = new JobVacancy();
			jv.setDateSaved(saved);
			favourites.add(jv);
		}
		sorter.sortFavouriteListByDateSaved(favourites);
		// The expected order 100, 20, 9 is numeric and descending; comparing the strings in
		// descending order would give 9, 20, 100 instead.
		assertEquals("100", favourites.get(0).getDateSaved());
		assertEquals("20", favourites.get(1).getDateSaved());
		assertEquals("9", favourites.get(2).getDateSaved());
	}
}
