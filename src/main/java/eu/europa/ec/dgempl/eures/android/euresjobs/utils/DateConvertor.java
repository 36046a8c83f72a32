package eu.europa.ec.dgempl.eures.android.euresjobs.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateConvertor {

    /**
     * Converts a date in String format to GregorianCalendar Object
     * @param date in String with format
     *             d-m-y eg: 20-2-2013
     * @return GregorianCalendar Object
     */
    public GregorianCalendar convertToGregorianCalendar(String date) {
        // Expects exactly three dash-separated parts; fewer parts throw
        // ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException.
        String[] dateTab = date.split("-");

        int day = Integer.parseInt(dateTab[0]);
        // GregorianCalendar months start at zero, so "20-2-2013" becomes month 1, which is
        // February.
        int month = Integer.parseInt(dateTab[1]) - 1; //January equals to 0
        int year = Integer.parseInt(dateTab[2]);

        GregorianCalendar gregorianCalendar = new GregorianCalendar(year, month,
                day);
        return gregorianCalendar;
    }

    /**
     * Converts a date in String format (dd-MM-yyyy) to a date String
     * in the long format of the given locale
     */
    @SuppressLint("SimpleDateFormat")
    public String convertToFullDate(String date, Locale locale) {
        // Stays empty when the input is the text "null" or cannot be parsed, so callers get ""
        // rather than an exception.
        String newDateStr = "";
        String pattern = "dd-MM-yyyy";
        DateFormat curFormater = new SimpleDateFormat(pattern);

        try {
            // Checks for the literal word "null", not a null reference; a null argument throws
            // here.
            if (!date.equals("null")) {
                Date dateObj = curFormater.parse(date);
                // LONG style spells out the month for the given locale, for example "20-02-2013"
                // in an English locale gives "February 20, 2013".
                DateFormat postFormater = DateFormat
                        .getDateInstance(DateFormat.LONG, locale);
                newDateStr = postFormater.format(dateObj);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDateStr;
    }
}
