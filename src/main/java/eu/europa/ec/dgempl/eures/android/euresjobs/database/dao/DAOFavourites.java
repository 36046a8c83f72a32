/*
 * Persists saved job vacancies in tFavourites, one row per saved vacancy, with the vacancy's
 * fields spread over 26 columns. insertFavourite writes a JobVacancy together with a save
 * timestamp, and deleteFavourite removes a row by its _id. The read methods turn cursor rows back
 * into JobVacancy objects marked as favourites through cursorToJobVacancy (single row) and
 * cursorToFavouritesList (all rows). Call open() before any query, because every method uses the
 * handle it sets; close() releases it. The column name constants, ALL_COLUMNS, insertFavourite and
 * both mapping methods all rely on the same column positions, so adding, removing or moving a
 * column means changing all of them together.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import eu.europa.ec.dgempl.eures.android.euresjobs.beans.JobVacancy;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.parcelables.ArrayListJobvacancies;
import eu.europa.ec.dgempl.eures.android.euresjobs.database.EuresJobsSQLite;

/**
 * Data Access Object for the Favourites
 */
public class DAOFavourites {

    private static final String TABLE_FAVOURITES = "tFavourites";

    /**
     * _id is read back as the vacancy's id. getFavouriteById and deleteFavourite select rows by
     * this value.
     */
    private static final String FAV_COL_ID = "_id";
    private static final int FAV_COL_ID_NUM = 0;
    private static final String FAV_COL_DATESAVED = "dateSaved";
    private static final int FAV_COL_DATESAVED_NUM = 1;
    private static final String FAV_COL_JVID = "jvID";
    private static final int FAV_COL_JVID_NUM = 2;
    private static final String FAV_COL_PESID = "pesID";
    private static final int FAV_COL_PESID_NUM = 3;
    private static final String FAV_COL_TITLE = "title";
    private static final int FAV_COL_TITLE_NUM = 4;
    private static final String FAV_COL_COUNTRY = "country";
    private static final int FAV_COL_COUNTRY_NUM = 5;
    private static final String FAV_COL_REGION = "region";
    private static final int FAV_COL_REGION_NUM = 6;
    private static final String FAV_COL_EMPLOYERADDRESS = "employerAddress";
    private static final int FAV_COL_EMPLOYERADDRESS_NUM = 7;
    private static final String FAV_COL_EMPLOYEREMAIL = "employerEmail";
    private static final int FAV_COL_EMPLOYEREMAIL_NUM = 8;
    private static final String FAV_COL_EMPLOYERFAX = "employerFax";
    private static final int FAV_COL_EMPLOYERFAX_NUM = 9;
    private static final String FAV_COL_EMPLOYERCONTACT = "employerContact";
    private static final int FAV_COL_EMPLOYERCONTACT_NUM = 10;
    private static final String FAV_COL_EMPLOYERNAME = "employerName";
    private static final int FAV_COL_EMPLOYERNAME_NUM = 11;
    private static final String FAV_COL_EMPLOYERPHONE = "employerPhone";
    private static final int FAV_COL_EMPLOYERPHONE_NUM = 12;
    private static final String FAV_COL_CONTRACTTYPE = "contractType";
    private static final int FAV_COL_CONTRACTTYPE_NUM = 13;
    private static final String FAV_COL_DATEPUBLISHED = "datePublished";
    private static final int FAV_COL_DATEPUBLISHED_NUM = 14;
    private static final String FAV_COL_CONTACTINFORMATION = "contactInformation";
    private static final int FAV_COL_CONTACTINFORMATION_NUM = 15;
    private static final String FAV_COL_HOWTOAPPLY = "howToApply";
    private static final int FAV_COL_HOWTOAPPLY_NUM = 16;
    private static final String FAV_COL_REQDRIVINGLICENCE = "reqDrivingLicence";
    private static final int FAV_COL_REQDRIVINGLICENCE_NUM = 17;
    private static final String FAV_COL_REQEDUCATION = "reqEducation";
    private static final int FAV_COL_REQEDUCATION_NUM = 18;
    private static final String FAV_COL_REQEXPERIENCE = "reqExperience";
    private static final int FAV_COL_REQEXPERIENCE_NUM = 19;
    private static final String FAV_COL_REQLANGUAGES = "reqLanguages";
    private static final int FAV_COL_REQLANGUAGES_NUM = 20;
    private static final String FAV_COL_REQLANGUAGESMAP = "reqLanguagesMap";
    private static final int FAV_COL_REQLANGUAGESMAP_NUM = 21;
    private static final String FAV_COL_JOBDESCRIPTION = "jobDescription";
    private static final int FAV_COL_JOBDESCRIPTION_NUM = 22;
    private static final String FAV_COL_EURESFLAG = "euresFlag";
    private static final int FAV_COL_EURESFLAG_NUM = 23;
    private static final String FAV_COL_URL = "url";
    private static final int FAV_COL_URL_NUM = 24;
    private static final String FAV_COL_SOURCE = "source";
    private static final int FAV_COL_SOURCE_NUM = 25;

    /**
     * The mapping methods read columns by position in this array, so its order must match the _NUM
     * constants 0 to 25. For example, title is the fifth entry, so FAV_COL_TITLE_NUM is 4.
     */
    private static final String[] ALL_COLUMNS = {FAV_COL_ID, FAV_COL_DATESAVED,
            FAV_COL_JVID, FAV_COL_PESID, FAV_COL_TITLE, FAV_COL_COUNTRY,
            FAV_COL_REGION, FAV_COL_EMPLOYERADDRESS, FAV_COL_EMPLOYEREMAIL,
            FAV_COL_EMPLOYERFAX, FAV_COL_EMPLOYERCONTACT, FAV_COL_EMPLOYERNAME, FAV_COL_EMPLOYERPHONE,
            FAV_COL_CONTRACTTYPE, FAV_COL_DATEPUBLISHED, FAV_COL_CONTACTINFORMATION,
            FAV_COL_HOWTOAPPLY, FAV_COL_REQDRIVINGLICENCE, FAV_COL_REQEDUCATION, FAV_COL_REQEXPERIENCE,
            FAV_COL_REQLANGUAGES, FAV_COL_REQLANGUAGESMAP, FAV_COL_JOBDESCRIPTION,
            FAV_COL_EURESFLAG, FAV_COL_URL, FAV_COL_SOURCE};

    private final EuresJobsSQLite euresJobsSQLite;
    /**
     * Null until open() runs; every query, insert and delete below goes through this handle.
     */
    private SQLiteDatabase sqLiteDatabase;

    public DAOFavourites(Context mContext) {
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
     * Get all the favourites from Database
     * @return All the jobs that are in the database
     */
    public ArrayListJobvacancies getAllFavourites () {
        ArrayListJobvacancies jobvacancies = new ArrayListJobvacancies();
        // In SQLite, ORDER BY with an integer refers to a result column by position, so "1 DESC"
        // sorts by _id, the first column of ALL_COLUMNS, from highest to lowest.
        Cursor cursor = sqLiteDatabase.query(TABLE_FAVOURITES, ALL_COLUMNS, null, null, null, null, "1 DESC");
        // This replaces the list created above with the mapping result, which is null when the
        // table has no rows, so callers get null rather than an empty list when nothing is saved.
        jobvacancies = cursorToFavouritesList(cursor);
        cursor.close();
        return jobvacancies;
    }

    /**
     * Get a favourite by it's ID
     */
    public JobVacancy getFavouriteById (int id) {
        JobVacancy jobVacancy = new JobVacancy();
        // The selection is built by concatenating the int id, so id 7 becomes "_id = 7" and no
        // selection arguments are needed.
        Cursor cursor = sqLiteDatabase.query(TABLE_FAVOURITES, ALL_COLUMNS, FAV_COL_ID + " = " + id, null, null, null, null);

        // Returns null when no row has that id, because cursorToJobVacancy returns null for an
        // empty cursor.
        jobVacancy = cursorToJobVacancy(cursor);
        cursor.close();
        return jobVacancy;
    }

    /**
     * Insert a job vacancy to the database
     * @param jobVacancy The job vacancy to insert
     * @return The id of the inserted row
     */
    public int insertFavourite (JobVacancy jobVacancy) {

        //Add item to database
        ContentValues values = new ContentValues();
        // The save time is stored as text holding whole seconds since the epoch; the division
        // truncates, so 12,345 ms becomes "12".
        Long tsLong = System.currentTimeMillis()/1000;
        String ts = tsLong.toString();
        values.put(FAV_COL_DATESAVED, ts);
        values.put(FAV_COL_JVID, jobVacancy.getJvId());
        values.put(FAV_COL_PESID, jobVacancy.getPesId());
        values.put(FAV_COL_TITLE, jobVacancy.getTitle());
        values.put(FAV_COL_COUNTRY, jobVacancy.getCountry());
        values.put(FAV_COL_REGION, jobVacancy.getRegion());
        values.put(FAV_COL_EMPLOYERADDRESS, jobVacancy.getEmployerAddress());
        values.put(FAV_COL_EMPLOYEREMAIL, jobVacancy.getEmployerEmail());
        values.put(FAV_COL_EMPLOYERFAX, jobVacancy.getEmployerFax());
        values.put(FAV_COL_EMPLOYERCONTACT, jobVacancy.getEmployerContactPerson());
        values.put(FAV_COL_EMPLOYERNAME, jobVacancy.getEmployerName());
        values.put(FAV_COL_EMPLOYERPHONE, jobVacancy.getEmployerPhone());
        values.put(FAV_COL_CONTRACTTYPE, jobVacancy.getContractType());
        values.put(FAV_COL_DATEPUBLISHED, jobVacancy.getDatePublished());
        values.put(FAV_COL_CONTACTINFORMATION, jobVacancy.getContact());
        values.put(FAV_COL_HOWTOAPPLY, jobVacancy.getHowToApply());
        values.put(FAV_COL_REQDRIVINGLICENCE, jobVacancy.getDrivingLicence());
        values.put(FAV_COL_REQEDUCATION, jobVacancy.getEducation());
        values.put(FAV_COL_REQEXPERIENCE, jobVacancy.getExperience());
        // The required-languages map is stored as its JSON text; the mapping methods pass that
        // text back to setRequiredLanguagesJSONObject when reading.
        values.put(FAV_COL_REQLANGUAGESMAP, jobVacancy.getRequiredLanguagesJSONObject().toString());
        values.put(FAV_COL_REQLANGUAGES, jobVacancy.getRequiredLanguages());
        values.put(FAV_COL_JOBDESCRIPTION, jobVacancy.getDescription());
        int euresFlag;
        // The boolean flag is stored as the integer 1 or 0; when reading, only 1 is turned back
        // into true.
        if (jobVacancy.getEuresFlag()) {euresFlag = 1;} else {euresFlag = 0;}
        values.put(FAV_COL_EURESFLAG, euresFlag);
        values.put(FAV_COL_URL, jobVacancy.getUrl());
        values.put(FAV_COL_SOURCE, jobVacancy.getSource());

        // SQLiteDatabase.insert returns the new row id, or -1 if the row could not be written; the
        // value is cast to int and returned to the caller.
        int insertId = (int) sqLiteDatabase.insert(TABLE_FAVOURITES, null, values);

        Log.i("EURESJobs", "DATABASE - Favourite added to Database with id " + insertId);

        return insertId;
    }

    /**
     * Deletes a favourite
     */
    public void deleteFavourite (JobVacancy jobVacancy) {
        // Deletes by the vacancy's id, which the mapping methods set from _id. For example, a
        // vacancy read from row 7 produces "_id = 7"; an id that matches no row deletes nothing.
        sqLiteDatabase.delete(TABLE_FAVOURITES, FAV_COL_ID + " = " + jobVacancy.getId(), null);
        Log.i("EURESJobs", "DATABASE - Favourite with id " + jobVacancy.getId() + " deleted");

    }

    /**
     * Get the total favourites from the database
     */
    public int getTotalFavourites () {
        // Counts by fetching every row with all columns and taking the cursor's row count.
        Cursor cursor = sqLiteDatabase.query(TABLE_FAVOURITES, ALL_COLUMNS, null, null, null, null, null);
        int totalFavs = cursor.getCount();
        cursor.close();
        return totalFavs;
    }

    /**
     * Cursor to JobVacancy
     */
    private JobVacancy cursorToJobVacancy(Cursor cursor) {

        // Reads only the first row of the cursor; getFavouriteById selects by _id, so it gets at
        // most one matching row.
        JobVacancy jobVacancy = null; //null if cursor is empty
        if (cursor.getCount() != 0) {
            // A fresh cursor sits before the first row, so moveToFirst is needed before any
            // getter.
            cursor.moveToFirst();

            jobVacancy = new JobVacancy();
            jobVacancy.setId(cursor.getInt(FAV_COL_ID_NUM));
            // Every vacancy loaded from this table is marked as a favourite, whatever the stored
            // columns hold.
            jobVacancy.setFavorite(true);
            jobVacancy.setDateSaved(cursor.getString(FAV_COL_DATESAVED_NUM));
            jobVacancy.setJvId(cursor.getString(FAV_COL_JVID_NUM));
            jobVacancy.setPesId(cursor.getString(FAV_COL_PESID_NUM));
            jobVacancy.setTitle(cursor.getString(FAV_COL_TITLE_NUM));
            jobVacancy.setCountry(cursor.getString(FAV_COL_COUNTRY_NUM));
            jobVacancy.setRegion(cursor.getString(FAV_COL_REGION_NUM));
            jobVacancy.setEmployerAddress(cursor.getString(FAV_COL_EMPLOYERADDRESS_NUM));
            jobVacancy.setEmployerEmail(cursor.getString(FAV_COL_EMPLOYEREMAIL_NUM));
            jobVacancy.setEmployerFax(cursor.getString(FAV_COL_EMPLOYERFAX_NUM));
            jobVacancy.setEmployerContactPerson(cursor.getString(FAV_COL_EMPLOYERCONTACT_NUM));
            jobVacancy.setEmployerName(cursor.getString(FAV_COL_EMPLOYERNAME_NUM));
            jobVacancy.setEmployerPhone(cursor.getString(FAV_COL_EMPLOYERPHONE_NUM));
            jobVacancy.setContractType(cursor.getString(FAV_COL_CONTRACTTYPE_NUM));
            jobVacancy.setDatePublished(cursor.getString(FAV_COL_DATEPUBLISHED_NUM));
            jobVacancy.setContact(cursor.getString(FAV_COL_CONTACTINFORMATION_NUM));
            jobVacancy.setHowToApply(cursor.getString(FAV_COL_HOWTOAPPLY_NUM));
            jobVacancy.setDrivingLicence(cursor.getString(FAV_COL_REQDRIVINGLICENCE_NUM));
            jobVacancy.setEducation(cursor.getString(FAV_COL_REQEDUCATION_NUM));
            jobVacancy.setExperience(cursor.getString(FAV_COL_REQEXPERIENCE_NUM));
            jobVacancy.setUrl(cursor.getString(FAV_COL_URL_NUM));
            // The columns are read by their _NUM positions, so the order of these setter calls
            // does not matter, but each position must match ALL_COLUMNS.
            jobVacancy.setRequiredLanguagesJSONObject(cursor.getString(FAV_COL_REQLANGUAGESMAP_NUM));
            jobVacancy.setRequiredLanguages(cursor.getString(FAV_COL_REQLANGUAGES_NUM));
            jobVacancy.setDescription(cursor.getString(FAV_COL_JOBDESCRIPTION_NUM));
            Boolean euresJob = false;
            // Only the stored value 1 gives true; 0, or any other integer, reads as false.
            if (cursor.getInt(FAV_COL_EURESFLAG_NUM) == 1) {euresJob = true;}
            jobVacancy.setEuresFlag(euresJob);
            jobVacancy.setSource(cursor.getString(FAV_COL_SOURCE_NUM));
        }
        return jobVacancy;
    }

    /**
     * Cursor to list of favourites
     * @return null if cursor is empty
     */
    private ArrayListJobvacancies cursorToFavouritesList(Cursor cursor) {
        // Unlike getFavouriteById's single result, this returns a list; it is null when the cursor
        // has no rows, so callers must handle null as the empty case.
        ArrayListJobvacancies jobvacancies = null; //null if cursor is empty
        if (cursor.getCount() != 0) {
            jobvacancies = new ArrayListJobvacancies();

            // moveToFirst followed by a do-while loop visits each row exactly once. The loop ends
            // when moveToNext returns false after the last row, so a 3-row cursor runs the body 3
            // times.
            cursor.moveToFirst();
            do{ //do-while so that it first takes the current position if it's not the last
                JobVacancy jobVacancy = new JobVacancy();
                jobVacancy.setId(cursor.getInt(FAV_COL_ID_NUM));
                // This per-row mapping repeats cursorToJobVacancy field by field, so any column
                // change must be made in both methods.
                jobVacancy.setFavorite(true);
                jobVacancy.setDateSaved(cursor.getString(FAV_COL_DATESAVED_NUM));
                jobVacancy.setJvId(cursor.getString(FAV_COL_JVID_NUM));
                jobVacancy.setPesId(cursor.getString(FAV_COL_PESID_NUM));
                jobVacancy.setTitle(cursor.getString(FAV_COL_TITLE_NUM));
                jobVacancy.setCountry(cursor.getString(FAV_COL_COUNTRY_NUM));
                jobVacancy.setRegion(cursor.getString(FAV_COL_REGION_NUM));
                jobVacancy.setEmployerAddress(cursor.getString(FAV_COL_EMPLOYERADDRESS_NUM));
                jobVacancy.setEmployerEmail(cursor.getString(FAV_COL_EMPLOYEREMAIL_NUM));
                jobVacancy.setEmployerFax(cursor.getString(FAV_COL_EMPLOYERFAX_NUM));
                jobVacancy.setEmployerContactPerson(cursor.getString(FAV_COL_EMPLOYERCONTACT_NUM));
                jobVacancy.setEmployerName(cursor.getString(FAV_COL_EMPLOYERNAME_NUM));
                jobVacancy.setEmployerPhone(cursor.getString(FAV_COL_EMPLOYERPHONE_NUM));
                jobVacancy.setContractType(cursor.getString(FAV_COL_CONTRACTTYPE_NUM));
                jobVacancy.setDatePublished(cursor.getString(FAV_COL_DATEPUBLISHED_NUM));
                jobVacancy.setContact(cursor.getString(FAV_COL_CONTACTINFORMATION_NUM));
                jobVacancy.setHowToApply(cursor.getString(FAV_COL_HOWTOAPPLY_NUM));
                jobVacancy.setDrivingLicence(cursor.getString(FAV_COL_REQDRIVINGLICENCE_NUM));
                jobVacancy.setEducation(cursor.getString(FAV_COL_REQEDUCATION_NUM));
                jobVacancy.setExperience(cursor.getString(FAV_COL_REQEXPERIENCE_NUM));
                jobVacancy.setUrl(cursor.getString(FAV_COL_URL_NUM));
                jobVacancy.setRequiredLanguagesJSONObject(cursor.getString(FAV_COL_REQLANGUAGESMAP_NUM));
                jobVacancy.setRequiredLanguages(cursor.getString(FAV_COL_REQLANGUAGES_NUM));
                jobVacancy.setDescription(cursor.getString(FAV_COL_JOBDESCRIPTION_NUM));
                Boolean euresJob = false;
                // Same 1-means-true rule as in insertFavourite and cursorToJobVacancy.
                if (cursor.getInt(FAV_COL_EURESFLAG_NUM) == 1) {euresJob = true;}
                jobVacancy.setEuresFlag(euresJob);
                jobVacancy.setSource(cursor.getString(FAV_COL_SOURCE_NUM));

                // Rows are appended in cursor order, so getAllFavourites' _id descending order is
                // kept in the list.
                jobvacancies.add(jobVacancy);

            } while (cursor.moveToNext());
        }

        return jobvacancies;
    }

}
