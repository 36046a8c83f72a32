/*
 * Builds in its constructor a set of lookup tables from short codes to display labels, each label
 * read from the string resources of the given context, plus one table that turns a device locale's
 * country into a country key. The maps are public fields that callers read directly; for example,
 * Adviser lower-cases each spoken language code and looks it up in codeToLanguage. Key case
 * differs from table to table, so a lookup must match the case of the table it reads, and
 * HashMap.get returns null for any key not put here.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.collections;

import android.content.Context;
import android.content.res.Resources;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;

import java.util.HashMap;

/**
 * Maps from codes to labels (read from string resources, so they follow the context's locale) and
 * from device countries to CountriesMap keys.
 *
 */
public class Mappings {

    /*
    ATTRIBUTES
    */
    /** Supported language code (lower case) -> language name. */
    public HashMap<String, String> codeToLanguage = new HashMap<String, String>();
    /** Device locale country (upper case) -> CountriesMap key. */
    public HashMap<String, String> localeToIso = new HashMap<String, String>();
    /** Country code (lower case) or "all" -> country name. */
    public HashMap<String, String> codeToCountry = new HashMap<String, String>();
    /** Codes of the search form's date ranges and contract types -> labels. */
    public HashMap<String, String> codeToDateRange = new HashMap<String, String>();
    /**
     * Keys are upper-case "P", "T", "N" and "A", while codeToContractType uses lower-case "p", "t"
     * and "n" and has no "A", so a code cannot move between the two tables without changing its
     * case.
     */
    public HashMap<String, String> codeToInputContractType = new HashMap<String, String>();
    /** Codes of a vacancy's details -> labels (contract, experience and education keyed lower case). */
    public HashMap<String, String> codeToContractType = new HashMap<String, String>();
    /**
     * Keys are upper-case words such as "EMAIL", so "email" finds nothing.
     */
    public HashMap<String, String> codeToHowToApply = new HashMap<String, String>();
    public HashMap<String, String> codeToExperience = new HashMap<String, String>();
    /**
     * Each licence category is its own key, "B" and "BE" included, so a code that lists several
     * categories must be split before lookup.
     */
    public HashMap<String, String> codeToDrivingLicence = new HashMap<String, String>();
    public HashMap<String, String> codeToEducationLevel = new HashMap<String, String>();
    /**
     * Keys are upper case, from "A1" to "C2".
     */
    public HashMap<String, String> codeToLanguageProficiency = new HashMap<String, String>();

    /*
    CONSTRUCTOR
    */
    public Mappings(Context context) {
        // Each label is read once here, so the maps keep the locale the context had at
        // construction, and a later locale change needs a new Mappings.
        Resources res = context.getResources();
        // Twenty-six languages, keyed by lower-case two-letter codes; a code in another case, or
        // one not listed such as "ru", gives null.
        codeToLanguage.put("bg", res.getString(R.string.language_bg));
        codeToLanguage.put("cs", res.getString(R.string.language_cs));
        codeToLanguage.put("da", res.getString(R.string.language_da));
        codeToLanguage.put("de", res.getString(R.string.language_de));
        codeToLanguage.put("el", res.getString(R.string.language_el));
        codeToLanguage.put("en", res.getString(R.string.language_en));
        codeToLanguage.put("es", res.getString(R.string.language_es));
        codeToLanguage.put("et", res.getString(R.string.language_et));
        codeToLanguage.put("fi", res.getString(R.string.language_fi));
        codeToLanguage.put("fr", res.getString(R.string.language_fr));
        codeToLanguage.put("ga", res.getString(R.string.language_ga));
        codeToLanguage.put("hr", res.getString(R.string.language_hr));
        codeToLanguage.put("hu", res.getString(R.string.language_hu));
        codeToLanguage.put("is", res.getString(R.string.language_is));
        codeToLanguage.put("it", res.getString(R.string.language_it));
        codeToLanguage.put("lt", res.getString(R.string.language_lt));
        codeToLanguage.put("lv", res.getString(R.string.language_lv));
        codeToLanguage.put("mt", res.getString(R.string.language_mt));
        codeToLanguage.put("nl", res.getString(R.string.language_nl));
        codeToLanguage.put("no", res.getString(R.string.language_no));
        codeToLanguage.put("pl", res.getString(R.string.language_pl));
        codeToLanguage.put("pt", res.getString(R.string.language_pt));
        codeToLanguage.put("ro", res.getString(R.string.language_ro));
        codeToLanguage.put("sk", res.getString(R.string.language_sk));
        codeToLanguage.put("sl", res.getString(R.string.language_sl));
        codeToLanguage.put("sv", res.getString(R.string.language_sv));

        // Each of the 32 listed countries maps to itself, e.g. "DE" to "DE"; keys are upper case,
        // so "de" finds nothing.
        for (String iso : new String[] {"AT", "BE", "BG", "CH", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GR", "HU", "HR", "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK", "GB"}) {
            localeToIso.put(iso, iso);
        }
        // Two aliases land on keys already used: "UK" gives "GB" and "EL" gives "GR", while "GB"
        // and "GR" still map to themselves.
        localeToIso.put("UK", "GB");
        localeToIso.put("EL", "GR");

        // Keys are the same 32 countries in lower case, so a value from localeToIso must be
        // lower-cased first; e.g. "UK" gives "GB", and "gb" then gives the country_uk label.
        codeToCountry.put("at", res.getString(R.string.country_at));
        codeToCountry.put("be", res.getString(R.string.country_be));
        codeToCountry.put("bg", res.getString(R.string.country_bg));
        codeToCountry.put("ch", res.getString(R.string.country_ch));
        codeToCountry.put("cy", res.getString(R.string.country_cy));
        codeToCountry.put("cz", res.getString(R.string.country_cz));
        codeToCountry.put("de", res.getString(R.string.country_de));
        codeToCountry.put("dk", res.getString(R.string.country_dk));
        codeToCountry.put("ee", res.getString(R.string.country_ee));
        codeToCountry.put("es", res.getString(R.string.country_es));
        codeToCountry.put("fi", res.getString(R.string.country_fi));
        codeToCountry.put("fr", res.getString(R.string.country_fr));
        codeToCountry.put("gr", res.getString(R.string.country_gr));
        codeToCountry.put("hu", res.getString(R.string.country_hu));
        codeToCountry.put("hr", res.getString(R.string.country_hr));
        codeToCountry.put("ie", res.getString(R.string.country_ir));
        codeToCountry.put("is", res.getString(R.string.country_is));
        codeToCountry.put("it", res.getString(R.string.country_it));
        codeToCountry.put("li", res.getString(R.string.country_li));
        codeToCountry.put("lt", res.getString(R.string.country_lt));
        codeToCountry.put("lu", res.getString(R.string.country_lu));
        codeToCountry.put("lv", res.getString(R.string.country_lv));
        codeToCountry.put("mt", res.getString(R.string.country_mt));
        codeToCountry.put("nl", res.getString(R.string.country_nl));
        codeToCountry.put("no", res.getString(R.string.country_no));
        codeToCountry.put("pl", res.getString(R.string.country_pl));
        codeToCountry.put("pt", res.getString(R.string.country_pt));
        codeToCountry.put("ro", res.getString(R.string.country_ro));
        codeToCountry.put("se", res.getString(R.string.country_se));
        codeToCountry.put("si", res.getString(R.string.country_si));
        codeToCountry.put("sk", res.getString(R.string.country_sk));
        codeToCountry.put("gb", res.getString(R.string.country_uk));
        // "all" is the only key here with no country in localeToIso.
        codeToCountry.put("all", res.getString(R.string.country_all));

        // Keys are strings, so a lookup needs "30" rather than the number 30; "a" is the key that
        // reads the daterange_all label.
        codeToDateRange.put("0", res.getString(R.string.daterange_0));
        codeToDateRange.put("3", res.getString(R.string.daterange_3));
        codeToDateRange.put("7", res.getString(R.string.daterange_7));
        codeToDateRange.put("30", res.getString(R.string.daterange_30));
        codeToDateRange.put("a", res.getString(R.string.daterange_all));

        codeToInputContractType.put("P", res.getString(R.string.contracttype_input_p));
        codeToInputContractType.put("T", res.getString(R.string.contracttype_input_t));
        codeToInputContractType.put("N", res.getString(R.string.contracttype_input_n));
        codeToInputContractType.put("A", res.getString(R.string.contracttype_input_a));

        // Only three codes are mapped, and any other contract code gives null.
        codeToContractType.put("p", res.getString(R.string.contracttype_p));
        codeToContractType.put("t", res.getString(R.string.contracttype_t));
        codeToContractType.put("n", res.getString(R.string.contracttype_n));

        codeToHowToApply.put("EMAIL", res.getString(R.string.howtoapply_email));
        codeToHowToApply.put("PHONE", res.getString(R.string.howtoapply_phone));
        codeToHowToApply.put("LETTER", res.getString(R.string.howtoapply_letter));
        codeToHowToApply.put("PERSON", res.getString(R.string.howtoapply_person));
        codeToHowToApply.put("ONLINE", res.getString(R.string.howtoapply_online));

        // Keys are lower-case tokens such as "lt1" and "2to5", matched whole rather than parsed as
        // numbers.
        codeToExperience.put("none", res.getString(R.string.experience_none));
        codeToExperience.put("lt1", res.getString(R.string.experience_lt1));
        codeToExperience.put("1to2", res.getString(R.string.experience_1to2));
        codeToExperience.put("2to5", res.getString(R.string.experience_2to5));
        codeToExperience.put("gt5", res.getString(R.string.experience_gt5));

        codeToDrivingLicence.put("A", res.getString(R.string.drivinglicence_a));
        codeToDrivingLicence.put("B", res.getString(R.string.drivinglicence_b));
        codeToDrivingLicence.put("C", res.getString(R.string.drivinglicence_c));
        codeToDrivingLicence.put("D", res.getString(R.string.drivinglicence_d));
        codeToDrivingLicence.put("BE", res.getString(R.string.drivinglicence_be));
        codeToDrivingLicence.put("CE", res.getString(R.string.drivinglicence_ce));

        // Six lower-case level words, from "basic" to "doctorate".
        codeToEducationLevel.put("basic", res.getString(R.string.education_basic));
        codeToEducationLevel.put("secondary", res.getString(R.string.education_secondary));
        codeToEducationLevel.put("vocational", res.getString(R.string.education_vocational));
        codeToEducationLevel.put("bachelor", res.getString(R.string.education_bachelor));
        codeToEducationLevel.put("master", res.getString(R.string.education_master));
        codeToEducationLevel.put("doctorate", res.getString(R.string.education_doctorate));

        codeToLanguageProficiency.put("A1", res.getString(R.string.proficiency_a1));
        codeToLanguageProficiency.put("A2", res.getString(R.string.proficiency_a2));
        codeToLanguageProficiency.put("B1", res.getString(R.string.proficiency_b1));
        codeToLanguageProficiency.put("B2", res.getString(R.string.proficiency_b2));
        codeToLanguageProficiency.put("C1", res.getString(R.string.proficiency_c1));
        codeToLanguageProficiency.put("C2", res.getString(R.string.proficiency_c2));
    }
}
