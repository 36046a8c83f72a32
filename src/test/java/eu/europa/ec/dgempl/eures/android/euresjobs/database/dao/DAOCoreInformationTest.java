/*
 * Checks that the table holds a single launch date. A fresh database gives the empty string, and
 * after two updates only the later date is returned.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.database.dao;

import static org.junit.Assert.assertEquals;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DAOCoreInformationTest extends AppTestCase {

	@Test
	public void keepsOnlyTheLatestLaunch() {
		DAOCoreInformation dao = new DAOCoreInformation(RuntimeEnvironment.getApplication());
		dao.open();
		assertEquals("", dao.getLastLaunch());
		dao.updateCoreInformation("en", "01-02-2024");
		dao.updateCoreInformation("fr", "03-04-2024");
		assertEquals("03-04-2024", dao.getLastLaunch());
		dao.close();
	}
}
