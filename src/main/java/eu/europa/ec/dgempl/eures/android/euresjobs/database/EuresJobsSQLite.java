/*
 * Defines and creates the app's local SQLite schema through Android's SQLiteOpenHelper. It holds
 * seven tables: core information (language and last launch), stored advisers and events lists, the
 * countries for advisers and upcoming events, saved favourite vacancies, and saved search options.
 * The inherited getWritableDatabase and getReadableDatabase open the file. On first open they call
 * onCreate, which runs the seven CREATE TABLE statements built from the column-name constants.
 * When DB_VERSION is higher than the version stored in an existing file, onUpgrade drops all seven
 * tables and recreates them, so every stored row, favourites included, is lost.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database access.
 * 
 */

public class EuresJobsSQLite extends SQLiteOpenHelper {

    /**
     * This is the file name in the app's databases directory; changing it makes the app open a
     * new, empty database.
     */
    private static final String DB_NAME = "euresjobs.db";
    /**
     * Raising this number makes the next open call onUpgrade, which here empties every table.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_COREINFORMATION = "tCoreInformation";

    /**
     * The id columns are named _id, the column name Android's CursorAdapter expects.
     */
    private static final String CORE_COL_ID = "_id";
    private static final String CORE_COL_LANGUAGE = "language";
    private static final String CORE_COL_LASTLAUNCH = "lastLaunch";

    private static final String TABLE_EURESADVISERS = "tEuresAdvisers";

    private static final String ADV_COL_ID = "_id";
    /**
     * The whole advisers list is kept as one TEXT value in a single column rather than one row per
     * adviser.
     */
    private static final String ADV_COL_ADVISERSLIST = "adviserslist";

    private static final String TABLE_ADVISERSCOUNTRY = "tAdvisersCountry";

    private static final String ADVCOUNTRY_COL_ID = "_id";
    private static final String ADVCOUNTRY_COL_COUNTRY = "country";

    private static final String TABLE_EVENTS = "tEvents";

    private static final String EVE_COL_ID = "_id";
    /**
     * As with advisers, the whole events list is stored as one TEXT value.
     */
    private static final String EVE_COL_UPCOMINGEVENTSLIST = "eventsList";

    private static final String TABLE_UPCOMINGEVENTS = "tUpcomingEvents";

    private static final String UPC_COL_ID = "_id";
    private static final String UPC_COL_COUNTRY = "country";

    private static final String TABLE_FAVOURITES = "tFavourites";

    private static final String FAV_COL_ID = "_id";
    private static final String FAV_COL_DATESAVED = "dateSaved";
    private static final String FAV_COL_JVID = "jvID";
    private static final String FAV_COL_PESID = "pesID";
    private static final String FAV_COL_TITLE = "title";
    private static final String FAV_COL_COUNTRY = "country";
    private static final String FAV_COL_REGION = "region";
    private static final String FAV_COL_EMPLOYERADDRESS = "employerAddress";
    private static final String FAV_COL_EMPLOYEREMAIL = "employerEmail";
    private static final String FAV_COL_EMPLOYERFAX = "employerFax";
    private static final String FAV_COL_EMPLOYERCONTACT = "employerContact";
    private static final String FAV_COL_EMPLOYERNAME = "employerName";
    private static final String FAV_COL_EMPLOYERPHONE = "employerPhone";
    private static final String FAV_COL_CONTRACTTYPE = "contractType";
    private static final String FAV_COL_DATEPUBLISHED = "datePublished";
    private static final String FAV_COL_CONTACTINFORMATION = "contactInformation";
    private static final String FAV_COL_HOWTOAPPLY = "howToApply";
    private static final String FAV_COL_REQDRIVINGLICENCE = "reqDrivingLicence";
    private static final String FAV_COL_REQEDUCATION = "reqEducation";
    private static final String FAV_COL_REQEXPERIENCE = "reqExperience";
    private static final String FAV_COL_REQLANGUAGES = "reqLanguages";
    private static final String FAV_COL_REQLANGUAGESMAP = "reqLanguagesMap";
    private static final String FAV_COL_JOBDESCRIPTION = "jobDescription";
    /**
     * SQLite has no boolean type, so the flag is kept as an INTEGER; NOT NULL means an insert must
     * always give it.
     */
    private static final String FAV_COL_EURESFLAG = "euresFlag";
    private static final String FAV_COL_URL = "url";
    private static final String FAV_COL_SOURCE = "source";

    private static final String TABLE_SEARCHOPTIONS = "tSearchOptions";

    private static final String SEARCH_COL_ID = "_id";
    private static final String SEARCH_COL_ISCOCODE = "iscoCode";
    private static final String SEARCH_COL_ISCOGROUP = "iscoGroup";
    private static final String SEARCH_COL_KEYWORD = "keyword";
    private static final String SEARCH_COL_COUNTRY = "country";
    private static final String SEARCH_COL_REGION = "region";
    private static final String SEARCH_COL_RANGE = "range";
    private static final String SEARCH_COL_CONTRACTTYPE = "contractType";

    /**
     * The language and lastLaunch columns are both NOT NULL, so an insert must supply both. With
     * AUTOINCREMENT, SQLite never reuses the id of a deleted row.
     */
    private static final String CREATE_TABLE_COREINFORMATION = "CREATE TABLE "
            + TABLE_COREINFORMATION
            + " ("
            + CORE_COL_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "

            + CORE_COL_LANGUAGE + " TEXT NOT NULL, " + CORE_COL_LASTLAUNCH
            + " TEXT NOT NULL )";

    private static final String CREATE_TABLE_EURESADVISERS = "CREATE TABLE "
            + TABLE_EURESADVISERS
            + " ("
            + ADV_COL_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "

            + ADV_COL_ADVISERSLIST + " TEXT NOT NULL ) ";

    private static final String CREATE_TABLE_ADVISERSCOUNTRY = "CREATE TABLE "
            + TABLE_ADVISERSCOUNTRY
            + " ("
            + ADVCOUNTRY_COL_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "

            + ADVCOUNTRY_COL_COUNTRY + " TEXT NOT NULL ) ";

    private static final String CREATE_TABLE_UPCOMINGEVENTS = "CREATE TABLE "
            + TABLE_UPCOMINGEVENTS
            + " ("
            + UPC_COL_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "

            + UPC_COL_COUNTRY + " TEXT NOT NULL )";

    private static final String CREATE_TABLE_EVENTS = "CREATE TABLE "
            + TABLE_EVENTS
            + " ("
            + EVE_COL_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "

            + EVE_COL_UPCOMINGEVENTSLIST + " TEXT NOT NULL ) ";

    /**
     * The dateSaved, jvID, pesID, title, country, jobDescription, euresFlag, url and source
     * columns are NOT NULL, so inserting a favourite that lacks any of them fails. Every other
     * column may be null.
     */
    private static final String CREATE_TABLE_FAVOURITES = "CREATE TABLE "
            + TABLE_FAVOURITES
            + " ("
            + FAV_COL_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "

            + FAV_COL_DATESAVED + " TEXT NOT NULL, " + FAV_COL_JVID
            + " TEXT NOT NULL, " + FAV_COL_PESID + " TEXT NOT NULL, "
            + FAV_COL_TITLE + " TEXT NOT NULL, " + FAV_COL_COUNTRY
            + " TEXT NOT NULL, " + FAV_COL_REGION + " TEXT, "
            + FAV_COL_EMPLOYERADDRESS + " TEXT, " + FAV_COL_EMPLOYEREMAIL
            + " TEXT, " + FAV_COL_EMPLOYERFAX + " TEXT, "
            + FAV_COL_EMPLOYERCONTACT + " TEXT, " + FAV_COL_EMPLOYERNAME
            + " TEXT, " + FAV_COL_EMPLOYERPHONE + " TEXT, "
            + FAV_COL_CONTRACTTYPE + " TEXT, " + FAV_COL_DATEPUBLISHED
            + " TEXT, " + FAV_COL_CONTACTINFORMATION + " TEXT, "
            + FAV_COL_HOWTOAPPLY + " TEXT, " + FAV_COL_REQDRIVINGLICENCE
            + " TEXT, " + FAV_COL_REQEDUCATION + " TEXT, "
            + FAV_COL_REQEXPERIENCE + " TEXT, " + FAV_COL_REQLANGUAGES
            + " TEXT, " + FAV_COL_REQLANGUAGESMAP + " TEXT, "
            + FAV_COL_JOBDESCRIPTION + " TEXT NOT NULL, " + FAV_COL_EURESFLAG
            + " INTEGER NOT NULL, " + FAV_COL_URL + " TEXT NOT NULL, "
            + FAV_COL_SOURCE + " TEXT NOT NULL )";

    /**
     * The iscoCode, iscoGroup and keyword columns may be null, while country, region, range and
     * contractType must be given. The spaces before the commas are accepted by SQLite.
     */
    private static final String CREATE_TABLE_SEARCHOPTION = "CREATE TABLE "
            + TABLE_SEARCHOPTIONS
            + " ("
            + SEARCH_COL_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "

            + SEARCH_COL_ISCOCODE + " TEXT ," + SEARCH_COL_ISCOGROUP
            + " TEXT ," + SEARCH_COL_KEYWORD + " TEXT ," + SEARCH_COL_COUNTRY
            + " TEXT NOT NULL ," + SEARCH_COL_REGION + " TEXT NOT NULL ,"
            + SEARCH_COL_RANGE + " TEXT NOT NULL ," + SEARCH_COL_CONTRACTTYPE
            + " TEXT NOT NULL )";

    /**
     * The name and version are fixed here. A null factory makes SQLiteOpenHelper use its default
     * cursors.
     */
    public EuresJobsSQLite(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // No table references another, so the order of these seven statements does not matter.
        db.execSQL(CREATE_TABLE_COREINFORMATION);
        db.execSQL(CREATE_TABLE_EURESADVISERS);
        db.execSQL(CREATE_TABLE_ADVISERSCOUNTRY);
        db.execSQL(CREATE_TABLE_EVENTS);
        db.execSQL(CREATE_TABLE_FAVOURITES);
        db.execSQL(CREATE_TABLE_SEARCHOPTION);
        db.execSQL(CREATE_TABLE_UPCOMINGEVENTS);

        Log.i("EURESJobs", "DATABASE CREATED");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each of the seven tables is dropped with all its rows whatever oldVersion and newVersion
        // are; no data is carried across.
        db.execSQL("DROP TABLE " + TABLE_COREINFORMATION + ";");
        db.execSQL("DROP TABLE " + TABLE_EURESADVISERS + ";");
        db.execSQL("DROP TABLE " + TABLE_ADVISERSCOUNTRY + ";");
        db.execSQL("DROP TABLE " + TABLE_EVENTS + ";");
        db.execSQL("DROP TABLE " + TABLE_FAVOURITES + ";");
        db.execSQL("DROP TABLE " + TABLE_SEARCHOPTIONS + ";");
        db.execSQL("DROP TABLE " + TABLE_UPCOMINGEVENTS + ";");

        // Recreates the tables with the current definitions, leaving the database in the same
        // state as a fresh install.
        onCreate(db);

        Log.i("EURESJobs", "DATABASE UPGRADED");
    }
}
