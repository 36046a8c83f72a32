/*
 * Checks DateConvertor on day-month-year dates with dashes, both parsed to a calendar and
 * formatted as a full date. The text null and a slash-separated date each give an empty string.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.utils;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class DateConvertorTest {

	@Test
	public void convertsServiceDatesAndLeavesTheNullDateEmpty() {
		DateConvertor convertor = new DateConvertor();
		// GregorianCalendar months count from 0, so 1 is February, and a one-digit month such as 2
		// is accepted.
		assertEquals(new GregorianCalendar(2013, 1, 20), convertor.convertToGregorianCalendar("20-2-2013"));
		assertEquals("February 20, 2013", convertor.convertToFullDate("20-02-2013", Locale.US));
		assertEquals("", convertor.convertToFullDate("null", Locale.US));
		assertEquals("", convertor.convertToFullDate("2013/02/20", Locale.US));
	}
}
