/*
 * Round-trips one vacancy through the favourites table. It inserts the vacancy, reads it back both
 * by the returned id and as the first of all favourites, then deletes it. Each String field holds
 * its own name, so a column missed on insert or on read fails by name.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.JobVacancy;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DAOFavouritesTest extends AppTestCase {

	@Test
	public void storesEveryFieldAndDeletesByDatabaseId() throws Exception {
		JobVacancy jv = new JobVacancy();
		jv.setEuresFlag(true);
		Field[] fields = JobVacancy.class.getDeclaredFields();
		AccessibleObject.setAccessible(fields, true);
		for (Field f : fields) {
			if (f.getType() == String.class) f.set(jv, f.getName() + "-value");
		}
		DAOFavourites dao = new DAOFavourites(RuntimeEnvironment.getApplication());
		dao.open();
		// An empty table gives null, not an empty list; the same holds again after the delete.
		assertNull(dao.getAllFavourites());
		// This is in seconds, to match dateSaved, which insertFavourite is expected to set to the
		// save time; the check allows one second of drift.
		long now = System.currentTimeMillis() / 1000;
		int id = dao.insertFavourite(jv);
		assertEquals(1, dao.getTotalFavourites());
		for (JobVacancy back : new JobVacancy[] {dao.getFavouriteById(id), dao.getAllFavourites().get(0)}) {
			assertEquals(id, back.getId());
			assertTrue(back.getFavorite());
			assertTrue(Math.abs(Long.parseLong(back.getDateSaved()) - now) <= 1);
			for (Field f : fields) {
				// The DAO sets these three itself (database id, favourite mark, save time), so
				// they are checked above rather than against the original.
				if (f.getName().matches("id|favorite|dateSaved")) continue;
				assertEquals(f.getName(), f.get(jv), f.get(back));
			}
		}
		dao.deleteFavourite(dao.getFavouriteById(id));
		assertNull(dao.getAllFavourites());
		assertEquals(0, dao.getTotalFavourites());
		dao.close();
	}
}
