/*
 * Stores two app-wide boolean flags, first launch and new launch, in a private SharedPreferences
 * file through a lazily created single instance. Reads fall back to defaults when a flag was never
 * written. Writes commit synchronously. App.getAppContext() must already return a context before
 * the first sharedInstance call.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    /*
    ATTRIBUTES
    */
    private static final String S_PREFERENCE_TABLE = "tjsc7BQCFDErhgEW";

    /**
     * Changing either key or the table name makes stored flags unreadable, so both revert to their
     * defaults.
     */
    private static final String S_PREFERENCE_KEY_FIRST_LAUNCH = "a9Ch3eYR5rZbZsdJ";
    private static final String S_PREFERENCE_KEY_NEW_LAUNCH = "QUz2mQbR3qJfSXEZ";

    private static PreferenceHelper mSharedInstance = null;

    private SharedPreferences mSharedPrefs;

    /*
    CONSTRUCTOR
    */
    private PreferenceHelper() {
        this.mSharedPrefs = App.getAppContext().getSharedPreferences(S_PREFERENCE_TABLE, Context.MODE_PRIVATE);
    }

    /*
    METHODS
    */
    public static PreferenceHelper sharedInstance() {
        // The instance is created on the first call and reused afterwards, so every caller shares
        // one SharedPreferences handle.
        if (mSharedInstance == null) {
            mSharedInstance = new PreferenceHelper();
        }
        return mSharedInstance;
    }

    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install reports a first launch until setFirstLaunch is
        // called.
        return this.mSharedPrefs.getBoolean(S_PREFERENCE_KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch() {
        // The flag can only be cleared, never reset to true, so the first-launch state happens
        // once per install.
        this.mSharedPrefs.edit().putBoolean(S_PREFERENCE_KEY_FIRST_LAUNCH, false).commit();
    }

    public boolean isNewLaunch() {
        // Defaults to false, unlike the first-launch flag, so it is off until setNewLaunch(true)
        // is called.
        return this.mSharedPrefs.getBoolean(S_PREFERENCE_KEY_NEW_LAUNCH, false);
    }

    public void setNewLaunch(boolean value) {
        this.mSharedPrefs.edit().putBoolean(S_PREFERENCE_KEY_NEW_LAUNCH, value).commit();
    }
}
