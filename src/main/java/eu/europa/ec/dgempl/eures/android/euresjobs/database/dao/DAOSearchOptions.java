/*
 * Saves one set of search criteria (keyword, ISCO code and group, country, region, range and
 * contract type) as a single row of tSearchOptions and reads it back as a SearchOptions bean.
 * updateSearchOptions clears the table and inserts the new values. getSearchOptions queries the
 * table and hands the cursor to cursorToSearchOptions, which copies the first row into a new bean
 * or returns null when nothing is stored. Call open() first, because every method uses the
 * database handle it sets; close() releases it.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import eu.europa.ec.dgempl.eures.android.euresjobs.beans.SearchOptions;
import eu.europa.ec.dgempl.eures.android.euresjobs.database.EuresJobsSQLite;

/**
 * Data Access Object for the SearchOptions
 */
public class DAOSearchOptions {

    private static final String TABLE_SEARCHOPTIONS = "tSearchOptions";
    private static final String SEARCH_COL_ID = "_id";
    private static final int SEARCH_COL_ID_NUM = 0;
    private static final String SEARCH_COL_ISCOCODE = "iscoCode";
    private static final int SEARCH_COL_ISCOCODE_NUM = 1;
    private static final String SEARCH_COL_ISCOGROUP = "iscoGroup";
    private static final int SEARCH_COL_ISCOGROUP_NUM = 2;
    private static final String SEARCH_COL_KEYWORD = "keyword";
    private static final int SEARCH_COL_KEYWORD_NUM = 3;
    private static final String SEARCH_COL_COUNTRY = "country";
    private static final int SEARCH_COL_COUNTRY_NUM = 4;
    private static final String SEARCH_COL_REGION = "region";
    private static final int SEARCH_COL_REGION_NUM = 5;
    private static final String SEARCH_COL_RANGE = "range";
    private static final int SEARCH_COL_RANGE_NUM = 6;
    private static final String SEARCH_COL_CONTRACTTYPE = "contractType";
    private static final int SEARCH_COL_CONTRACTTYPE_NUM = 7;

    /**
     * cursorToSearchOptions reads by position in this array, not by the table's column order.
     * Positions 1 to 7 must stay iscoCode, iscoGroup, keyword, country, region, range and
     * contractType to match the _NUM constants. Position 0 is not read by the mapping.
     */
    private static final String[] ALL_COLUMNS = {SEARCH_COL_CONTRACTTYPE, SEARCH_COL_ISCOCODE, SEARCH_COL_ISCOGROUP,
            SEARCH_COL_KEYWORD, SEARCH_COL_COUNTRY, SEARCH_COL_REGION, SEARCH_COL_RANGE, SEARCH_COL_CONTRACTTYPE};

    private final EuresJobsSQLite euresJobsSQLite;
    /**
     * Null until open() runs; updateSearchOptions and getSearchOptions both use this handle.
     */
    private SQLiteDatabase sqLiteDatabase;

    public DAOSearchOptions(Context mContext) {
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
     * Update search options
     *
     * @param searchOptions Search options object to update the Database with
     */
    public void updateSearchOptions(SearchOptions searchOptions) {
        //Delete existing search options
        sqLiteDatabase.delete(TABLE_SEARCHOPTIONS, null, null);

        // The table was cleared just before, so it holds at most this one row, and
        // getSearchOptions reads back exactly these values.
        ContentValues values = new ContentValues();
        values.put(SEARCH_COL_KEYWORD, searchOptions.getKeyword());
        values.put(SEARCH_COL_ISCOCODE, searchOptions.getIscoCode());
        values.put(SEARCH_COL_ISCOGROUP, searchOptions.getIscoGroup());
        values.put(SEARCH_COL_COUNTRY, searchOptions.getCountry());
        values.put(SEARCH_COL_REGION, searchOptions.getRegion());
        values.put(SEARCH_COL_RANGE, searchOptions.getRange());
        values.put(SEARCH_COL_CONTRACTTYPE, searchOptions.getContractType());
        // insert returns the new row id, or -1 when the row could not be written; here the id is
        // only logged, so a failed write is not reported to the caller.
        int insertId = (int) sqLiteDatabase.insert(TABLE_SEARCHOPTIONS, null, values);


        Log.i("EURESJobs", "DATABASE - SEARCHOPTIONS updated with id " + insertId);

    }

    /**
     * @return Searchoptions
     */
    public SearchOptions getSearchOptions() {
        SearchOptions searchOptions = new SearchOptions();
        Cursor cursorSearchOptions = sqLiteDatabase.query(TABLE_SEARCHOPTIONS, ALL_COLUMNS, null, null, null, null, null);

        // This replaces the bean created above with the mapping result, which is null when the
        // table is empty, for example before the first update. Callers must be ready for null.
        searchOptions = cursorToSearchOptions(cursorSearchOptions);
        cursorSearchOptions.close();

        // This message is logged whether or not a row was found.
        Log.i("EURESJobs", "DATABASE - SEARCHOPTIONS GOT FROM DB");
        return searchOptions;
    }

    /**
     * Cursor to SearchOptions
     *
     * @return null if cursor is empty
     */
    private SearchOptions cursorToSearchOptions(Cursor cursor) {
        SearchOptions searchOptions = null; //null if cursor is empty
        if (cursor.getCount() != 0) {
            // A fresh cursor sits before its first row, so moveToFirst is needed; only that first
            // row is copied.
            cursor.moveToFirst();

            searchOptions = new SearchOptions();
            // Each getter uses the _NUM position in ALL_COLUMNS. For example, keyword is the
            // fourth entry, so it is read at index 3.
            searchOptions.setKeyword(cursor.getString(SEARCH_COL_KEYWORD_NUM));
            searchOptions.setIscoCode(cursor.getString(SEARCH_COL_ISCOCODE_NUM));
            searchOptions.setIscoGroup(cursor.getString(SEARCH_COL_ISCOGROUP_NUM));
            searchOptions.setCountry(cursor.getString(SEARCH_COL_COUNTRY_NUM));
            searchOptions.setRegion(cursor.getString(SEARCH_COL_REGION_NUM));
            searchOptions.setRange(cursor.getString(SEARCH_COL_RANGE_NUM));
            searchOptions.setContractType(cursor.getString(SEARCH_COL_CONTRACTTYPE_NUM));
        }

        return searchOptions;
    }

}
