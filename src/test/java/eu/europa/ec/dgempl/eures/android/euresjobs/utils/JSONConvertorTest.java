/*
 * Checks how JSONConvertor fills vacancies when fields are missing from the service JSON. List
 * entries without jvID or euresFlag are dropped, missing strings become empty strings, and a
 * missing flag on details becomes false. Details conversion maps contract to the contract type and
 * keeps the languages map as JSON text.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.JobVacancy;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.parcelables.ArrayListJobvacancies;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JSONConvertorTest extends AppTestCase {

	@Test
	public void vacanciesWithMissingFields() throws Exception {
		// Keys are unquoted and strings use single quotes, which the lenient org.json parser
		// accepts.
		ArrayListJobvacancies list = new JSONConvertor().convertToJobVacancyList(new JSONArray("["
				+ "{pesID:'BE01', jvID:'A', title:'Cook', source:'Actiris', euresFlag:true},"
				+ "{pesID:'BE01', jvID:'B', euresFlag:false},"
				+ "{pesID:'BE01', title:'no id', euresFlag:true},"
				+ "{pesID:'BE01', jvID:'C', title:'no flag'}]"));
		// Only A and B remain: the third entry has no jvID and the fourth has no euresFlag.
		assertEquals(2, list.size());
		assertEquals("Cook", list.get(0).getTitle());
		assertEquals("Actiris", list.get(0).getSource());
		assertTrue(list.get(0).getEuresFlag());
		assertEquals("B", list.get(1).getJvId());
		assertEquals("", list.get(1).getTitle());
		assertEquals("", list.get(1).getSource());
		// No favourite mark is in the JSON, so a converted vacancy starts as not a favourite.
		assertFalse(list.get(1).getFavorite());

		JobVacancy details = new JSONConvertor().convertToJobVacancy(new JSONObject("{jvID:'A', contract:'P', requiredLanguagesMap:{EN:'C1'}}"));
		assertEquals("A", details.getJvId());
		assertEquals("P", details.getContractType());
		assertEquals("{\"EN\":\"C1\"}", details.getRequiredLanguagesJSONObject());
		// Here a missing euresFlag gives false, whereas in the list conversion an entry without it
		// is dropped.
		assertFalse(details.getEuresFlag());
		for (String missing : new String[] {details.getTitle(), details.getEmployerName(), details.getEmployerEmail(), details.getRegion(),
				details.getDescription(), details.getUrl(), details.getRequiredLanguages(), details.getDatePublished()}) {
			assertEquals("", missing);
		}
		// An object without requiredLanguagesMap gives the text {} rather than an empty string.
		assertEquals("{}", new JSONConvertor().convertToJobVacancy(new JSONObject()).getRequiredLanguagesJSONObject());
		assertTrue(new JSONConvertor().convertToLanguagesMap(new JSONObject()).isEmpty());
	}
}
