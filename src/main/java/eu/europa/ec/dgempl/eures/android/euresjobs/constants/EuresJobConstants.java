package eu.europa.ec.dgempl.eures.android.euresjobs.constants;

/**
 * Constants class.
 * 
 */
public class EuresJobConstants {

    /***
     * Error code - No network available or has been disconnected.
     */
    public static final int ERROR_NO_NETWORK = 1;

    /**
     * Error code - No keyword (minimum).
     */
    public static final int ERROR_KEYWORD_EMPTY = 2;

    /**
     * Error code - No ISCO code.
     */
    public static final int ERROR_NO_ISCO = 3;

    /**
     * Error code - No vacancy selected.
     */
    public static final int ERROR_NO_VACANCY = 4;

    /**
     * Error code - No country selected.
     */
    public static final int ERROR_NO_COUNTRY_SELECTED = 5;

    /**
     * Error code - Favourites full.
     */
    public static final int ERROR_FAVOURITES_FULL = 6;

    /**
     * Error code - The selected country is not part of Eures.
     */
    public static final int ERROR_NOT_EURES_COUNTRY = 7;

    /**
     * Error code - Unexpected error.
     */
    public static final int ERROR_UNEXPECTED_ERROR = 8;

    /**
     * Error code - Information does not exist.
     */
    public static final int ERROR_DATA_NOT_EXIST = 9;

    /**
     * Error code - Server unavailable.
     */
    public static final int ERROR_SERVER_UNAVAILABLE = 10;

    /**
     * Error code - Server error.
     */
    public static final int ERROR_SERVER_ERROR = 11;

    /**
     * Error code - No participating event.
     */
    public static final int ERROR_NO_EVENT = 12;

    /**
     * Error code - No adviser.
     */
    public static final int ERROR_NO_ADVISER = 13;

    /**
     * Error code - Loading error.
     */
    public static final int ERROR_LOADING_ERROR = 14;

    /**
     * Error code - No localisation available.
     */
    public static final int ERROR_LOCALISATION_DENIED= 15;

    /**
     * Info code - Eures flag information.
     */
    public static final int INFO_EURES_FLAG = 100;

    /**
     * Info code - Favourites empty information.
     */
    public static final int INFO_FAVOURITES_EMPTY = 101;

    /**
     * Question code - Delete favourite question.
     */
    public static final int QUESTION_CONFIRM_DELETE = 200;

    /**
     * Maximum favourites.
     */
    public static final int MAX_FAVOURITES = 20;

    /**
     * Maximum accepted off-path distance for the swipe gesture.
     */
    public static final int SWIPE_MAX_OFF_PATH = 125;

    /**
     * Minimum distance of the swipe gesture.
     */
    public static final int SWIPE_MIN_DISTANCE = 6;

    /**
     * Threshold velocity of the swipe gesture.
     */
    public static final int SWIPE_THRESHOLD_VELOCITY = 100;

    /**
     * Base URL for the Eures services.
     */
    public static final String URL_SERVICES = System.getProperty("euresjobs.services.url", "https://ec.europa.eu/eures/eures-apps/mapp/rest/api/");

}
