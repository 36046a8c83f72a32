package eu.europa.ec.dgempl.eures.android.euresjobs.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import eu.europa.ec.dgempl.eures.android.euresjobs.database.EuresJobsSQLite;

/**
 * Class representing the DAO for entity UpcomingEvents
 */
public class DAOUpcomingEvents {

    /**
     * Null until open() is called; every query and update method depends on open() having run
     * first.
     */
    private SQLiteDatabase sqLiteDatabase;
    private final EuresJobsSQLite euresJobsSQLite;
    private final static String TABLE_UPCOMINGEVENTS = "tUpcomingEvents";
    private final static String UPC_COL_ID = "_id";
    /**
     * The _NUM constants are cursor column positions and hold only because the query projects the
     * columns in the order of the array below.
     */
    private final static int UPC_COL_ID_NUM = 0;
    private final static String UPC_COL_COUNTRY = "country";
    private final static int UPC_COL_COUNTRY_NUM = 1;
    private final static String[] ALL_COLUMNS_TABLE_UPCOMINGEVENTS = {UPC_COL_ID, UPC_COL_COUNTRY};

    private final static String TABLE_EVENTS = "tEvents";
    private final static String EVE_COL_ID = "_id";
    private final static int EVE_COL_ID_NUM = 0;
    private final static String EVE_COL_UPCOMINGEVENTSLIST = "eventsList";
    private final static int EVE_COL_UPCOMINGEVENTSLIST_NUM = 1;
    private final static String[] ALL_COLUMNS_TABLE_EVENT = {EVE_COL_ID, EVE_COL_UPCOMINGEVENTSLIST};

    /*
    CONSTRUCTOR
    */
    public DAOUpcomingEvents(Context context) {
        euresJobsSQLite = new EuresJobsSQLite(context, null);
    }

    /*
    METHODS
    */
    /**
     * Open the database in write mode
     */
    public void open() {
        sqLiteDatabase = euresJobsSQLite.getWritableDatabase();
    }

    /**
     * Close the database
     */
    public void close() {
        sqLiteDatabase.close();
    }

    /**
     * Getter for sqlite database
     * @return SQLiteDatabase sqLiteDatabase
     */
    public SQLiteDatabase getSqLiteDatabase() {
        return this.sqLiteDatabase;
    }

    /**
     * Method which updates the country of TABLE_UPCOMINGVENTS
     * @param country user language country
     * @return int id_returned : id of the row in TABLE_UPCOMINGEVENTS
     */
    public int updateCountry(String country) {
        // Deleting every row first keeps the table at a single row, so getCountry reads the one
        // just written.
        this.sqLiteDatabase.delete(TABLE_UPCOMINGEVENTS, null, null);
        ContentValues values = new ContentValues();
        values.put(UPC_COL_COUNTRY, country);
        // insert returns -1 on failure; the cast to int keeps that, so callers can test for -1.
        int id_returned = (int) this.sqLiteDatabase.insert(TABLE_UPCOMINGEVENTS, null, values);
        Log.i("EURESJobs", "DATABASE - "+ TABLE_UPCOMINGEVENTS + " updated to country " + country +
                " with id " + id_returned);
        return id_returned;
    }

    /**
     * Method which replaces the events list stored in TABLE_EVENT
     * @param list the list of events
     * @return int id_returned : id of the row in TABLE_EVENT
     */
    public int updateEventList(String list) {
        // The whole table is cleared before the insert, so only the latest list is ever kept.
        this.sqLiteDatabase.delete(TABLE_EVENTS, null, null);
        ContentValues values = new ContentValues();
        values.put(EVE_COL_UPCOMINGEVENTSLIST, list);
        int id_returned = (int) this.sqLiteDatabase.insert(TABLE_EVENTS, null, values);
        Log.i("EURESJobs", "DATABASE - " + TABLE_EVENTS + " added events list with id "
                + id_returned);
        return id_returned;
    }

    /**
     * Method to get the country set in database
     * @return String country
     */
    public String getCountry() {
        String country = null;
        // The cursor is positioned on the first row only when at least one row exists; an empty
        // table leaves country null.
        Cursor c = this.sqLiteDatabase.query(TABLE_UPCOMINGEVENTS, ALL_COLUMNS_TABLE_UPCOMINGEVENTS, null, null, null, null, null);
        if (c.getCount() != 0) {
            c.moveToFirst();
            country = c.getString(UPC_COL_COUNTRY_NUM);
        }
        c.close();
        return country;
    }

    /**
     * Method to get the event list from database
     * @return String events list
     */
    public String getEventList() {
        // No row check here: on an empty table moveToFirst returns false and getString throws, so
        // callers must have stored a list with updateEventList first.
        Cursor c = this.sqLiteDatabase.query(TABLE_EVENTS, ALL_COLUMNS_TABLE_EVENT, null, null, null, null, null);
        c.moveToFirst();
        try {
            return c.getString(EVE_COL_UPCOMINGEVENTSLIST_NUM);
        } finally {
            c.close();
        }
    }
}
