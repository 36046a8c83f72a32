package eu.europa.ec.dgempl.eures.android.euresjobs.helpers;

import android.content.Context;

import eu.europa.ec.dgempl.eures.android.euresjobs.collections.Mappings;

import java.util.Locale;

/**
 * Get localization of device
 */
public class LocaleHelper {

    private final Context context;
    private final Mappings mappings;

    /*
    CONSTRUCTOR
    */
    public LocaleHelper(Context context) {
        this.mappings = new Mappings(context);
        this.context = context;
    }

    /*
    METHODS
     */

    /**
     * Get the two-letters ISO country code of the locale
     *
     * @return twos letter ISO code of device country or default if not available
     */
    public String getCountryCode() {
        Locale current = java.util.Locale.getDefault();
        String countryResult = current.getCountry();
        // Any device country missing from the mapping falls back to the "BE" entry, so the result
        // is null only if that entry is missing too.
        String countryCodeResult = mappings.localeToIso.get(countryResult);
        if (countryCodeResult == null) {
            countryCodeResult = mappings.localeToIso.get("BE");
        }
        return countryCodeResult;
    }

}
