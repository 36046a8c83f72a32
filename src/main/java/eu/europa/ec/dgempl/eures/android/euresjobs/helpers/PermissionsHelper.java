package eu.europa.ec.dgempl.eures.android.euresjobs.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionsHelper {

    /*
    METHODS
    */
    /**
     * This method checks for all app permissions granted by user and request them if it's not
     *
     * @param activity   The activity which call the method
     * @param requestCode  The request code of permissions
     * @param fragment   The fragment which call the method (if activity does not call it)
     * @return boolean true if all permissions granted, false if the user must accept-deny
     */
    public static boolean requestAllPermissions(Activity activity, int requestCode, Fragment fragment) {
        // Below API 23 permissions are granted at install, so no runtime check is made and true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean result = true;
            // Only permissions not yet granted are collected, so the user is never asked again for
            // one already granted.
            ArrayList<String> permissionsList = new ArrayList<String>();
            int permissionCheckWriteCalendar = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR);
            if (permissionCheckWriteCalendar != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_CALENDAR);
            }
            int permissionCheckReadCalendar = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR);
            if (permissionCheckReadCalendar != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_CALENDAR);
            }
            int permissionCheckWriteContacts = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS);
            if (permissionCheckWriteContacts != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_CONTACTS);
            }
            int permissionCheckReadContacts = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);
            if (permissionCheckReadContacts != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_CONTACTS);
            }
            int permissionCheckCallPhone = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            if (permissionCheckCallPhone != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CALL_PHONE);
            }
            int permissionCheckLocCoarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheckLocCoarse != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            int permissionCheckLocFine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheckLocFine != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // A false return means a request is now pending; the answer arrives later in the
            // permission result callback with requestCode.
            if (permissionsList.size() > 0) {
                result = false;
                // The request goes through the fragment when one is given, so the result is
                // delivered to that fragment's callback and not to the activity.
                if (fragment != null) {
                    fragment.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), requestCode);
                } else {
                    ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), requestCode);
                }
            }
            return result;
        }
        return true;
    }


    /**
     * This method checks for location permissions granted by user and request them if it's not
     *
     * @param activity   The activity which call the method
     * @param requestCode  The request code of permissions
     * @param fragment   The fragment which call the method (if activity does not call it)
     * @return boolean true if all permissions granted, false if the user must accept-deny
     */
    public static boolean requestGeolocPermission(Activity activity, int requestCode, Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean result = true;
            ArrayList<String> permissionsList = new ArrayList<String>();
            // Only coarse location is checked and requested here, even though
            // requestAllPermissions also asks for fine location.
            int permissionCheckLocCoarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheckLocCoarse != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissionsList.size() > 0) {
                result = false;
                if (fragment != null) {
                    fragment.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), requestCode);
                } else {
                    ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), requestCode);
                }
            }
            return result;
        }
        return true;
    }

    /**
     * This method checks for location permissions granted by user
     *
     * @param activity   The activity which call the method
     * @return boolean true if permissions granted, false if the user must accept-deny
     */
    public static boolean checkGeolocPermissionsGranted(Activity activity) {
        // This only reads the current state and never prompts; coarse location alone decides the
        // result.
        int permissionCheckLocCoarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        return (permissionCheckLocCoarse == PackageManager.PERMISSION_GRANTED);
    }

}
