/*
 * Builds a lookup from two-letter country codes to Country objects. Each Country carries a
 * localised display name read from the app's string resources and the regions supplied by a
 * RegionsMaps built from the same Context. Every entry is put in the constructor, so the map is
 * complete as soon as it exists. Building it needs a Context whose resources are available.
 * getCountriesList copies the values into a new ArrayList for callers that need an indexed list;
 * that list follows HashMap iteration order, not alphabetical or insertion order.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.collections;

import android.content.Context;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Country;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Countries map.
 *
 */

public class CountriesMap extends HashMap <String, Country> {

    /**
     * This single region source serves every country entry; it is created once in the constructor
     * and kept for the life of the map.
     */
    private final RegionsMaps regionsMaps;

    /**
     * Constructor to create the map with the EURES countries.
     *
     * @param context   Context reference.
     */
    public CountriesMap (Context context) {
        // It must exist before the first put, because every entry asks it for that country's
        // regions.
        this.regionsMaps = new RegionsMaps(context);
        // Each key equals the code passed to its Country, so get("AT") returns the country whose
        // code is "AT". The 32 keys are distinct, so no put overwrites another, and the map ends
        // with 32 entries.
        this.put("AT", new Country("AT", context.getResources().getString(R.string.country_at), this.regionsMaps.getATregions()));
        this.put("BE", new Country("BE", context.getResources().getString(R.string.country_be), this.regionsMaps.getBEregions()));
        this.put("BG", new Country("BG", context.getResources().getString(R.string.country_bg), this.regionsMaps.getBGregions()));
        this.put("CH", new Country("CH", context.getResources().getString(R.string.country_ch), this.regionsMaps.getCHregions()));
        this.put("CY", new Country("CY", context.getResources().getString(R.string.country_cy), this.regionsMaps.getCYregions()));
        this.put("CZ", new Country("CZ", context.getResources().getString(R.string.country_cz), this.regionsMaps.getCZregions()));
        this.put("DE", new Country("DE", context.getResources().getString(R.string.country_de), this.regionsMaps.getDEregions()));
        this.put("DK", new Country("DK", context.getResources().getString(R.string.country_dk), this.regionsMaps.getDKregions()));
        this.put("EE", new Country("EE", context.getResources().getString(R.string.country_ee), this.regionsMaps.getEEregions()));
        this.put("ES", new Country("ES", context.getResources().getString(R.string.country_es), this.regionsMaps.getESregions()));
        this.put("FI", new Country("FI", context.getResources().getString(R.string.country_fi), this.regionsMaps.getFIregions()));
        this.put("FR", new Country("FR", context.getResources().getString(R.string.country_fr), this.regionsMaps.getFRregions()));
        this.put("GR", new Country("GR", context.getResources().getString(R.string.country_gr), this.regionsMaps.getGRregions()));
        this.put("HU", new Country("HU", context.getResources().getString(R.string.country_hu), this.regionsMaps.getHUregions()));
        this.put("HR", new Country("HR", context.getResources().getString(R.string.country_hr), this.regionsMaps.getHRregions()));
        // The key and the country code are "IE", while the string resource and the region getter
        // carry the ir names; lookups must use "IE".
        this.put("IE", new Country("IE", context.getResources().getString(R.string.country_ir), this.regionsMaps.getIRregions()));
        this.put("IS", new Country("IS", context.getResources().getString(R.string.country_is), this.regionsMaps.getISregions()));
        this.put("IT", new Country("IT", context.getResources().getString(R.string.country_it), this.regionsMaps.getITregions()));
        this.put("LI", new Country("LI", context.getResources().getString(R.string.country_li), this.regionsMaps.getLIregions()));
        this.put("LT", new Country("LT", context.getResources().getString(R.string.country_lt), this.regionsMaps.getLTregions()));
        this.put("LU", new Country("LU", context.getResources().getString(R.string.country_lu), this.regionsMaps.getLUregions()));
        this.put("LV", new Country("LV", context.getResources().getString(R.string.country_lv), this.regionsMaps.getLVregions()));
        this.put("MT", new Country("MT", context.getResources().getString(R.string.country_mt), this.regionsMaps.getMTregions()));
        this.put("NL", new Country("NL", context.getResources().getString(R.string.country_nl), this.regionsMaps.getNLregions()));
        this.put("NO", new Country("NO", context.getResources().getString(R.string.country_no), this.regionsMaps.getNOregions()));
        this.put("PL", new Country("PL", context.getResources().getString(R.string.country_pl), this.regionsMaps.getPLregions()));
        this.put("PT", new Country("PT", context.getResources().getString(R.string.country_pt), this.regionsMaps.getPTregions()));
        this.put("RO", new Country("RO", context.getResources().getString(R.string.country_ro), this.regionsMaps.getROregions()));
        this.put("SE", new Country("SE", context.getResources().getString(R.string.country_se), this.regionsMaps.getSEregions()));
        this.put("SI", new Country("SI", context.getResources().getString(R.string.country_si), this.regionsMaps.getSIregions()));
        this.put("SK", new Country("SK", context.getResources().getString(R.string.country_sk), this.regionsMaps.getSKregions()));
        // The key and the country code are "GB", while the string resource and the region getter
        // carry the uk names; lookups must use "GB", not "UK".
        this.put("GB", new Country("GB", context.getResources().getString(R.string.country_uk), this.regionsMaps.getUKregions()));
    }

    /**
     * Get an ArrayList of countries.
     *
     * @return  ArrayList<Country> countries.
     */
    public ArrayList<Country> getCountriesList () {
        //create the ArrayList
        ArrayList <Country> arrayListCountries = new ArrayList<Country>(this.values());
        //return the ArrayList
        return arrayListCountries;
    }
}
