/*
 * Stores two independent single values, an advisers country code and an advisers list string, each
 * in its own table. Each update method deletes every row of its table, inserts one new row and
 * returns that row's id. Each getter reads the first row of its table or returns null when the
 * table is empty. Call open() before any of them, because they all use the database handle it
 * sets; close() releases that handle.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import eu.europa.ec.dgempl.eures.android.euresjobs.database.EuresJobsSQLite;

public class DAOEuresAdvisers {

    private static final String TABLE_ADVISERSCOUNTRY = "tAdvisersCountry";
    private static final String ADVCOUNTRY_COL_ID = "_id";
    private static final int ADVCOUNTRY_COL_ID_NUM = 0;
    private static final String ADVCOUNTRY_COL_COUNTRY = "country";
    private static final int ADVCOUNTRY_COL_COUNTRY_NUM = 1;

    private static final String TABLE_EURESADVISERS = "tEuresAdvisers";
    private static final String ADV_COL_ID = "_id";
    private static final int ADV_COL_ID_NUM = 0;
    private static final String ADV_COL_ADVISERSLIST = "adviserslist";
    private static final int ADV_COL_ADVISERSLIST_NUM = 1;

    /**
     * The _NUM constants index these projections. The country is read at position 1 of the first
     * array and the list at position 1 of the second, so both arrays must keep _id first.
     */
    private static final String[] ALL_COLUMNS_TABLE_ADVISERSCOUNTRY = {ADVCOUNTRY_COL_ID, ADVCOUNTRY_COL_COUNTRY};
    private static final String[] ALL_COLUMNS_TABLE_EURESADVISERS = {ADV_COL_ID, ADV_COL_ADVISERSLIST};

    private final EuresJobsSQLite euresJobsSQLite;
    /**
     * Null until open() runs; every update and getter method uses this shared handle.
     */
    private SQLiteDatabase sqLiteDatabase;

    public DAOEuresAdvisers(Context mContext) {
        euresJobsSQLite = new EuresJobsSQLite(mContext, null);
    }

    public void open() {
        sqLiteDatabase = euresJobsSQLite.getWritableDatabase();
    }

    public void close() {
        sqLiteDatabase.close();
    }

    public SQLiteDatabase getSqLiteDatabase() {
        return sqLiteDatabase;
    }


    /**
     * Update the advisers country
     *
     */
    public int updateCountry(String countryCode) {
        // Delete existing country
        sqLiteDatabase.delete(TABLE_ADVISERSCOUNTRY, null, null);

        // The table was cleared first, so it holds at most this one row, and getCountry returns
        // the value written here.
        ContentValues values = new ContentValues();
        values.put(ADVCOUNTRY_COL_COUNTRY, countryCode);
        // The row id from insert, or -1 if the insert failed, cast to int and returned unchanged
        // so the caller can tell whether the write worked.
        int idDatabaseCountry = (int) sqLiteDatabase.insert(TABLE_ADVISERSCOUNTRY, null, values);


        Log.i("EURESJobs", "DATABASE - TABLE_EURESADVISERS"
                + " updated to country " + countryCode
                + " with id " + idDatabaseCountry);

        return idDatabaseCountry;
    }

    /**
     * Update adviser list
     *
     */
    public int updateAdvisersList(String advisersList) {
        // Delete existing adviser list
        sqLiteDatabase.delete(TABLE_EURESADVISERS, null, null);

        // As in updateCountry, the delete above leaves only this row, so getAdvisersList always
        // reads the most recently written list.
        ContentValues values = new ContentValues();
        values.put(ADV_COL_ADVISERSLIST, advisersList);
        // Returns -1 when the insert fails, so the caller can detect a failed write.
        int idDatabaseAdvisersList = (int) sqLiteDatabase.insert(TABLE_EURESADVISERS, null, values);


        Log.i("EURESJobs", "DATABASE - TABLE_EURESADVISER"
                + " added adviser list with id " + idDatabaseAdvisersList);

        return idDatabaseAdvisersList;
    }

    /**
     * Get the country for advisers from database
     *
     */
    public String getCountry() {
        Cursor cursor = sqLiteDatabase.query(TABLE_ADVISERSCOUNTRY, ALL_COLUMNS_TABLE_ADVISERSCOUNTRY, null, null, null, null, null);

        String advisersCountry = null; //null if cursor is empty so table is not initialised and shouldn't be used
        if (cursor.getCount() != 0) {
            // A fresh cursor sits before the first row, so moveToFirst is needed before getString;
            // only this first row is read.
            cursor.moveToFirst();

            advisersCountry = cursor.getString(ADVCOUNTRY_COL_COUNTRY_NUM);
        }
        cursor.close();

        return advisersCountry;
    }

    /**
     * Get the adviser list from database, return NULL if not available
     *
     */
    public String getAdvisersList() {
        Cursor cursor = sqLiteDatabase.query(TABLE_EURESADVISERS, ALL_COLUMNS_TABLE_EURESADVISERS, null, null, null, null, null);
        // An empty table yields null, not an empty string as in DAOCoreInformation.getLastLaunch,
        // so callers must check for null before using the list.
        String advisersList = null;
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            advisersList = cursor.getString(ADV_COL_ADVISERSLIST_NUM);
        }
        cursor.close();

        return advisersList;
    }

}
