/*
 * Keeps one row of core settings, a language and a last-launch value, in the tCoreInformation
 * table. Call open() first, because it sets the database handle that every other method uses;
 * close() releases that handle. updateCoreInformation replaces the table's contents with one new
 * row. getLastLaunch reads that row back and returns an empty string when nothing is stored.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import eu.europa.ec.dgempl.eures.android.euresjobs.database.EuresJobsSQLite;

/**
 * Data Access Object for the CoreInformation
 */
public class DAOCoreInformation {

    private static final String TABLE_COREINFORMATION = "tCoreInformation";
    private static final String CORE_COL_ID = "_id";
    private static final int CORE_COL_ID_NUM = 0;
    private static final String CORE_COL_LANGUAGE = "language";
    private static final int CORE_COL_LANGUAGE_NUM = 1;
    private static final String CORE_COL_LASTLAUNCH = "lastLaunch";
    private static final int CORE_COL_LASTLAUNCH_NUM = 2;

    /**
     * The _NUM constants are positions in this projection, not in the table. getLastLaunch reads
     * lastLaunch at position 2, so this array must keep the order id, language, lastLaunch.
     */
    private static final String[] ALL_COLUMNS = {CORE_COL_ID, CORE_COL_LANGUAGE, CORE_COL_LASTLAUNCH };

    private final EuresJobsSQLite euresJobsSQLite;
    /**
     * Null until open() runs, so calling any query or update method before open() fails; close()
     * closes this same handle.
     */
    private SQLiteDatabase sqLiteDatabase;

    public DAOCoreInformation(Context mContext) {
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


    public void updateCoreInformation(String language, String lastLaunch) {
        //Delete existing core information
        sqLiteDatabase.delete(TABLE_COREINFORMATION, null, null);

        // The table was cleared just before this insert, so it holds at most this one row, and
        // getLastLaunch reads the value written here.
        ContentValues values = new ContentValues();
        values.put(CORE_COL_LANGUAGE, language);
        values.put(CORE_COL_LASTLAUNCH, lastLaunch);
        // SQLiteDatabase.insert returns the new row id, or -1 if the row could not be written;
        // here the id is only logged.
        int insertId = (int) sqLiteDatabase.insert(TABLE_COREINFORMATION, null, values);

        Log.i("EURESJobs", "DATABASE - COREINFORMATION updated with id " + insertId);

    }

    public String getLastLaunch() {
        Cursor cursorCoreInformation = sqLiteDatabase.query(TABLE_COREINFORMATION, ALL_COLUMNS, null, null, null, null, null);

        String lastLaunch = "";

        // An empty table, for example before the first update, yields an empty string rather than
        // null, so callers never get null from this method.
        if (cursorCoreInformation.getCount() == 0) {
            lastLaunch = "";
        } else {
            cursorCoreInformation.moveToFirst();
            lastLaunch = cursorCoreInformation.getString(CORE_COL_LASTLAUNCH_NUM);
            Log.i("EURESJobs", "DATABASE - LAST LAUNCH GOT FROM DB");
        }
        cursorCoreInformation.close();

        return lastLaunch;
    }



}
