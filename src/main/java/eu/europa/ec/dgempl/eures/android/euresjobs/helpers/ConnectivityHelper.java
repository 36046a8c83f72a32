package eu.europa.ec.dgempl.eures.android.euresjobs.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ConnectivityHelper {
    /*
    ATTRIBUTES
    */
    private static final String GOOGLE_URL = System.getProperty("euresjobs.reachability.url", "http://www.google.com");
    /**
     * The context is used only to get the connectivity service.
     */
    private final Context context;
    private final String euresServicesUrl;

    /*
    CONSTRUCTOR
    */
    public ConnectivityHelper(Context context) {
        this.context = context;
        this.euresServicesUrl = EuresJobConstants.URL_SERVICES;
    }

    /*
    METHODS
    */
    /**
     * This method tests if device has a mobile or wifi connection and can reach Google
     * @return boolean true if device is connected
     */
    public Boolean isConnectedToNetwork() {
        ConnectivityManager connect = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        // Only mobile and wifi are checked; a device linked through another network type counts as
        // not connected.
        if ((connect != null)) {
            NetworkInfo mobile = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if ((mobile != null && mobile.isConnectedOrConnecting())) {
                connected = true;
            } else if ((wifi != null && wifi.isConnectedOrConnecting())) {
                connected = true;
            }
        }
        // A network interface can be up without a working internet route, so a real request must
        // also succeed before this returns true.
        if(connected) {
            return isUrlReachable(GOOGLE_URL);
        }
        return false;
    }

    /**
     * This method returns the return code of an url
     * @param urlString the url to test
     * @return code returned (200 for OK), -1 on error
     */
    public int checkCodeReturnedByUrl(String urlString) {
        // Stays -1 when the URL is malformed or the request throws, so it never equals a real HTTP
        // status.
        int codeReturned = -1;
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            urlc.setRequestProperty("User-Agent", "test");
            urlc.setRequestProperty("Connection", "close");
            // Only the connect step has a 3000 ms timeout; no read timeout is set, so the call can
            // still block on a slow response.
            urlc.setConnectTimeout(3000);
            urlc.connect();
            codeReturned = urlc.getResponseCode();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return codeReturned;
    }

    /**
     * This method tests whether the url answers with HTTP 200
     * @param urlString the url to test
     * @return boolean true if reachable, false otherwise
     */
    public Boolean isUrlReachable(String urlString) {
        return (checkCodeReturnedByUrl(urlString) == 200);
    }

    /**
     * This method tests the reachability of the EURES services through isUrlReachable
     * @return boolean true if reachable, false otherwise
     */
    public Boolean isServiceResponding() {
        return isUrlReachable(this.euresServicesUrl);
    }

}
