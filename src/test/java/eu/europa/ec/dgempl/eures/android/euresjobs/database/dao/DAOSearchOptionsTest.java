/*
 * Checks that only the latest search options are kept. Before any save the result is null. After
 * two saves that differ in keyword and country, every field read back matches the second save.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.SearchOptions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DAOSearchOptionsTest extends AppTestCase {

	/**
	 * Both option sets share every field except keyword and country, so a row mixed from the two
	 * saves would show in those two fields.
	 */
	private static SearchOptions options(String keyword, String country) {
		SearchOptions o = new SearchOptions();
		o.setKeyword(keyword);
		o.setIscoCode("2512");
		o.setIscoGroup("Software developers");
		o.setCountry(country);
		o.setRegion("R51");
		o.setRange("7");
		o.setContractType("P");
		return o;
	}

	@Test
	public void keepsOnlyTheLatestOptionsFieldByField() {
		DAOSearchOptions dao = new DAOSearchOptions(RuntimeEnvironment.getApplication());
		dao.open();
		assertNull(dao.getSearchOptions());
		dao.updateSearchOptions(options("cook", "FR"));
		dao.updateSearchOptions(options("developer", "BE"));
		SearchOptions o = dao.getSearchOptions();
		dao.close();
		// Joining the seven fields into one string lets a single assertion show them all when it
		// fails.
		assertEquals("developer|2512|Software developers|BE|R51|7|P", String.join("|", o.getKeyword(), o.getIscoCode(),
				o.getIscoGroup(), o.getCountry(), o.getRegion(), o.getRange(), o.getContractType()));
	}
}
