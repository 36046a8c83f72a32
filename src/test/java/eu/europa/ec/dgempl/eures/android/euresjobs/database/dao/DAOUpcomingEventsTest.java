/*
 * Checks that the table keeps a single country and a single event list. The country is null before
 * any update, and after two rounds only the last country and the last JSON list are read back.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DAOUpcomingEventsTest extends AppTestCase {

	@Test
	public void keepsOnlyTheLatestCountryAndList() {
		DAOUpcomingEvents dao = new DAOUpcomingEvents(RuntimeEnvironment.getApplication());
		dao.open();
		assertNull(dao.getCountry());
		dao.updateCountry("ALL");
		dao.updateEventList("[{\"id\":101}]");
		dao.updateCountry("DE");
		dao.updateEventList("[{\"id\":103}]");
		assertEquals("DE", dao.getCountry());
		assertEquals("[{\"id\":103}]", dao.getEventList());
		dao.close();
	}
}
