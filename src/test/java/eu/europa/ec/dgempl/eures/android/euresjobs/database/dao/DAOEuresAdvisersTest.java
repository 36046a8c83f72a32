/*
 * Checks that the advisers table keeps a single country and a single list. Both read as null
 * before any update. After two rounds of updates, only the last country and the last JSON list are
 * returned, so each update replaces the earlier values.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DAOEuresAdvisersTest extends AppTestCase {

	@Test
	public void keepsOnlyTheLatestCountryAndList() {
		DAOEuresAdvisers dao = new DAOEuresAdvisers(RuntimeEnvironment.getApplication());
		dao.open();
		assertNull(dao.getCountry());
		assertNull(dao.getAdvisersList());
		dao.updateCountry("BE");
		dao.updateAdvisersList("[{\"id\":1}]");
		dao.updateCountry("IE");
		dao.updateAdvisersList("[{\"id\":4}]");
		assertEquals("IE", dao.getCountry());
		assertEquals("[{\"id\":4}]", dao.getAdvisersList());
		dao.close();
	}
}
