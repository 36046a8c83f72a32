/*
 * Looks up the country code of the device's last known network location off the UI thread and
 * reports it to a GeolocationListener. doInBackground checks connectivity, reads the last network
 * fix and reverse-geocodes it to one address. The result travels as an AsyncTaskMessage whose code
 * is 0 on success, with the country code as its message. onPostExecute runs on the UI thread and
 * turns a nonzero code into onGeolocationHelperFail and a successful message into
 * onGeolocationHelperResponse. requestUpdates and removeUpdates use the LocationManager that
 * doInBackground assigns, so they rely on it having run with a network connection.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.geoloc;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;

import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.AsyncTaskMessage;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.ConnectivityHelper;

import java.io.IOException;
import java.util.List;

/**
 * An AsyncTask that retrieves the two-letter country code of the user's location, using the Geocoder from the device.
 * The response is returned through a GeolocationListener object
 * {@link GeolocationAsyncTask#onPostExecute(AsyncTaskMessage)}.
 */
public class GeolocationAsyncTask extends AsyncTask<Void, Void, AsyncTaskMessage> implements LocationListener {

    private Location location;
    /**
     * Assigned only in doInBackground and only when the device is connected; until then it is
     * null.
     */
    private LocationManager locationManager;

    private final GeolocationListener listener;
    private final Context context;
    private final ConnectivityHelper connectivityHelper;

    public GeolocationAsyncTask(GeolocationListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        connectivityHelper = new ConnectivityHelper(context);
    }

    /*
     * Code 0 : Successful
	 * Code 1 : No Internet Connection
	 * Code 15 : Location can't be found
	 */
    @Override
    protected AsyncTaskMessage doInBackground(Void... arg0) {

        AsyncTaskMessage asyncTaskMessage = null;
        // Starting from the failure code means every path that finds no country falls through to
        // it without setting a code.
        asyncTaskMessage = new AsyncTaskMessage(EuresJobConstants.ERROR_LOCALISATION_DENIED, ""); //Location can't be found

        if (connectivityHelper.isConnectedToNetwork()) {

            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            try
            {
                // Without location permission the SecurityException leaves location null, which
                // later skips geocoding and keeps the failure code.
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException securityException) {
                location = null; //Location can't be found
            }

            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isNetworkEnabled) {
                asyncTaskMessage.setCode(EuresJobConstants.ERROR_LOCALISATION_DENIED); //Location can't be found
            } else {

                if (location != null) {

                    onLocationChanged(location);

                    Geocoder gc = new Geocoder(context);

                    // If the device has no Geocoder backend, the lookup is skipped and the failure
                    // code stands.
                    if (Geocoder.isPresent()) {
                        try {
                            // Asks for at most one address for the fix's coordinates; the Geocoder
                            // may query a backend service, hence the IOException handling.
                            List<Address> addresses = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                            // No address found keeps code 15
                            if (addresses != null && !addresses.isEmpty()) {
                                Address address = addresses.get(0);

                                // An address without a country code keeps code 15.
                                if (address.getCountryCode() != null) {
                                    asyncTaskMessage.setMessage(address.getCountryCode());
                                    asyncTaskMessage.setCode(0);      // Successful
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            asyncTaskMessage.setCode(EuresJobConstants.ERROR_LOCALISATION_DENIED);     //Location can't be found
                        }
                    }
                }
            }
        } else {
            // A fresh message replaces the default, so the listener gets the no-network code
            // instead of the location failure code.
            asyncTaskMessage = new AsyncTaskMessage(EuresJobConstants.ERROR_NO_NETWORK, ""); //No Internet Connection
        }
        return asyncTaskMessage;
    }

    public void requestUpdates() {

        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (isNetworkEnabled) {
            try {
                // Zero minimum time and zero minimum distance ask for every network fix to be
                // delivered to this task as LocationListener; a missing permission is ignored.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            } catch (SecurityException securityException) {

            }
        }
    }

    public void removeUpdates() {
        try {
            locationManager.removeUpdates(this);
        } catch (SecurityException securityException) {

        }
    }

    @Override
    protected void onPostExecute(AsyncTaskMessage asyncTaskMessage) {

        if (asyncTaskMessage.getCode() != 0) {
            this.listener.onGeolocationHelperFail(asyncTaskMessage.getCode());
        } else {
            // A success whose message is empty calls neither listener method.
            if (!asyncTaskMessage.getMessage().isEmpty()) {
                this.listener.onGeolocationHelperResponse(asyncTaskMessage.getMessage());
            }
        }
    }

    @Override
    public void onLocationChanged(Location loc) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
