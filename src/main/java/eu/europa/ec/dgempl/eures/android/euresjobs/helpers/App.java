package eu.europa.ec.dgempl.eures.android.euresjobs.helpers;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the helpers that have no other one.
 */
public class App extends Application {

    /*
    ATTRIBUTES
    */
    private static Context context;

    /*
    METHODS
    */
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Each start of the app is a new launch, which lets JobSearchActivity show
        // GeolocPermissionActivity once when location permission has been withdrawn.
        PreferenceHelper.sharedInstance().setNewLaunch(true);
    }

    public static Context getAppContext() {
        return context;
    }
}
