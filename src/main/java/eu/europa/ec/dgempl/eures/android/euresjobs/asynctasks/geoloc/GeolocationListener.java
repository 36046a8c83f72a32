package eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.geoloc;

/**
 * Listener that listens for the response of a GeolocationAsyncTask.
 */
public interface GeolocationListener {
    /**
     * Receives the country code taken from the first geocoded address.
     */
    public void onGeolocationHelperResponse(String countryCode);
    /**
     * Receives code 1 when there is no connection, or 15 when no location is found.
     */
    public void onGeolocationHelperFail(int code);
}
