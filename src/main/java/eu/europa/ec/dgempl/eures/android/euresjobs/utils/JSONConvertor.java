/*
 * Builds app beans from org.json data. The single-object converters for advisers, events and job
 * vacancies read most fields through the checkAndGet helpers, which return an empty string, false,
 * an empty array or an empty object when a key is absent or cannot be read. The list converters
 * read their required keys directly, so an element that lacks one is logged and left out while the
 * loop goes on. JSONException is caught and printed throughout rather than thrown to the caller.
 * Event lists rely on DateConvertor to turn dd-MM-yyyy dates into the locale's long form.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.utils;

import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Adviser;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Event;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.IscoGroup;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.JobVacancy;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.parcelables.ArrayListJobvacancies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONConvertor {

    /**
     * converts all the elements of a jsonArray in an arrayList of Strings
     * @param jsonArray, the jsonArray to convert to ArrayList<String>
     * @return ArrayList<String>
     */
    public ArrayList<String> convertToStringList(JSONArray jsonArray) {
        // Elements that cannot be read as a string are logged and skipped, so the result can be
        // shorter than the input array; an empty array yields an empty list.
        final ArrayList<String> arrayListString = new ArrayList<String>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                arrayListString.add(jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return arrayListString;
    }



    /**
     * Converts a JSONObject to Adviser Object
     */
    public Adviser convertToAdviser(JSONObject jsonObject){
        Adviser adviser = new Adviser();
        try {
            // The id has no fallback: if it is missing or not an int, the exception jumps to the
            // catch and every setter below is skipped, so the adviser is returned with only its
            // default field values.
            adviser.setId(jsonObject.getInt("id"));
            adviser.setFirstName(checkAndGetString(jsonObject, "firstName"));
            adviser.setLastName(checkAndGetString(jsonObject, "lastName"));
            // A missing spokenLanguages or organisations key becomes an empty JSONArray, which
            // converts to an empty list.
            adviser.setSpokenLanguages(convertToStringList(checkAndGetJSONArray(jsonObject, "spokenLanguages")));
            adviser.setOrganisations(convertToStringList(checkAndGetJSONArray(jsonObject, "organisations")));
            adviser.setAddress(checkAndGetString(jsonObject, "address"));
            adviser.setPostalCode(checkAndGetString(jsonObject, "postalCode"));
            adviser.setTown(checkAndGetString(jsonObject, "town"));
            adviser.setCountry(checkAndGetString(jsonObject, "country"));
            adviser.setPhone(checkAndGetString(jsonObject, "phoneNumber"));
            adviser.setFax(checkAndGetString(jsonObject, "faxNumber"));
            adviser.setEmail(checkAndGetString(jsonObject, "emailAddress"));
            adviser.setProfilePicture(checkAndGetString(jsonObject, "profilePicture"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adviser;
    }

    /**
     * Converts a JSONArray to an array of advisers
     *
     * @param jsonArray
     * @return arrayListAdvisers, an ArrayList<Adviser> with the firstname, lastname,
     * spoken languages and id of the adviser from the JSONArray
     */
    public ArrayList<Adviser> convertToAdviserList(JSONArray jsonArray) {
        final ArrayList<Adviser> arrayListAdvisers = new ArrayList<Adviser>();

        // Unlike convertToAdviser, this builds only a short adviser from id, first name, last name
        // and spoken languages, and all four keys are required: if any is missing, that element is
        // logged and dropped while the rest are still added.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                int id = jsonArray.getJSONObject(i).getInt("id");

                String firstname = jsonArray.getJSONObject(i).getString(
                        "firstName").toString();
                String lastname = jsonArray.getJSONObject(i).getString(
                        "lastName").toString();
                ArrayList<String> spokenLanguages = convertToStringList(
                        jsonArray.getJSONObject(i).getJSONArray(
                                "spokenLanguages"));
                Adviser adviser = new Adviser(id, firstname, lastname, spokenLanguages);
                arrayListAdvisers.add(adviser);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayListAdvisers;
    }

    /**
     * Converts a JSONObject to Event Object
     */
    public Event convertToEvent(JSONObject jsonObject){
        Event event = new Event();
        try {
            // As with advisers, a missing or non-integer id aborts all the setters that follow,
            // leaving the event with only its defaults.
            event.setId(jsonObject.getInt("id"));
            event.setTitle(checkAndGetString(jsonObject, "title"));
            event.setStartDate(checkAndGetString(jsonObject, "startDate"));
            event.setEndDate(checkAndGetString(jsonObject, "endDate"));
            // The three venue parts are joined with single spaces and absent parts become empty
            // strings, so an object with only venue1 "Hall" gives "Hall" followed by two spaces.
            event.setVenue(checkAndGetString(jsonObject, "venue1")+" "+checkAndGetString(jsonObject, "venue2")+" "+checkAndGetString(jsonObject, "venue3"));
            event.setCountry(checkAndGetString(jsonObject, "countryCode"));
            event.setTargetGroup(checkAndGetString(jsonObject, "targetGroup"));
            event.setDescription(checkAndGetString(jsonObject, "description"));
            event.setPortalUrl(checkAndGetString(jsonObject, "euresPortalUrl"));
            event.setOrganiserName(checkAndGetString(jsonObject, "eventOrganiser"));
            event.setOrganiserCity(checkAndGetString(jsonObject, "orgCity"));
            event.setOrganiserCountry(checkAndGetString(jsonObject, "orgCountry"));
            event.setOrganiserContact(checkAndGetString(jsonObject, "orgContact"));
            event.setOrganiserPhone(checkAndGetString(jsonObject, "orgPhone"));
            event.setOrganiserEmail(checkAndGetString(jsonObject, "orgEmail"));
            event.setOrganiserWebsite(checkAndGetString(jsonObject, "url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return event;
    }

    /**
     * Builds short events from id, title, start date, end date and country code for list display;
     * each of these keys is required, and an element missing one is skipped. The returned dates
     * are reformatted display text, not the raw dd-MM-yyyy values.
     */
    public ArrayList<Event> convertToEventList(JSONArray jsonArray, Locale locale){
        final DateConvertor dateConvertor = new DateConvertor();
        final ArrayList<Event> arrayListEvents = new ArrayList<Event>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {

                int id = jsonArray.getJSONObject(i).getInt("id");
                String title = jsonArray.getJSONObject(i)
                        .getString("title").toString();
                String startDate = jsonArray.getJSONObject(i)
                        .getString("startDate").toString();
                // convertToFullDate parses dd-MM-yyyy and formats the date in the long style of
                // the given locale; the literal text "null" or an unparseable date gives an empty
                // string, and the event is still added.
                startDate = dateConvertor.convertToFullDate(startDate, locale);

                String endDate = jsonArray.getJSONObject(i)
                        .getString("endDate").toString();
                if (endDate != null) {
                    endDate = dateConvertor.convertToFullDate(endDate, locale);
                }
                String country = jsonArray.getJSONObject(i).getString(
                        "countryCode").toString();

                Event event = new Event(id, title, startDate, endDate, country);

                arrayListEvents.add(event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayListEvents;
    }

    /**
     * Converts a JSONArray to an array of {@link IscoGroup}
     */
    public ArrayList<IscoGroup> convertToIscoGroupList(JSONArray jsonArray) {
        final ArrayList<IscoGroup> iscoGroupArrayList = new ArrayList<IscoGroup>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                int code = jsonArray.getJSONObject(i).getInt("code");
                // Both code and the names object are required; otherwise the group is skipped.
                JSONObject jsonObjectNames = jsonArray.getJSONObject(i).getJSONObject("names");

                HashMap<String, String> iscoNamesMap = new HashMap<String, String>();
                // Copies each language key of names into the map with its value, e.g.
                // {"en":"Managers"} yields the entry en to Managers.
                for (int j=0; j< jsonObjectNames.names().length(); j++) {
                    iscoNamesMap.put(jsonObjectNames.names().getString(j), jsonObjectNames.getString(jsonObjectNames.names().getString(j)));
                }

                // The group receives both the raw JSON text of the names object and the map parsed
                // from it.
                IscoGroup iscoGroup = new IscoGroup(code, jsonObjectNames.toString(), iscoNamesMap);

                iscoGroupArrayList.add(iscoGroup);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return iscoGroupArrayList;
    }


    /**
     * Converts a JSONObject to JobVacancy Object
     */
    public JobVacancy convertToJobVacancy(JSONObject jsonObject) {
        // No try block is needed here because every field goes through a helper that catches its
        // own exception, so a sparse object still yields a vacancy with empty strings and
        // euresFlag false.
        JobVacancy jobVacancy = new JobVacancy();

        jobVacancy.setJvId    (checkAndGetString  (jsonObject,   "jvID"));
        jobVacancy.setEuresFlag                   (checkAndGetBoolean(jsonObject,  "euresFlag"));
        jobVacancy.setPesId                       (checkAndGetString(jsonObject,   "pesID"));
        jobVacancy.setSource                      (checkAndGetString(jsonObject,   "source"));
        jobVacancy.setTitle                       (checkAndGetString(jsonObject,   "title"));
        jobVacancy.setContact(checkAndGetString(jsonObject, "contactInformation"));

        jobVacancy.setContractType                (checkAndGetString(jsonObject,  "contract"));

        jobVacancy.setCountry                     (checkAndGetString(jsonObject,   "country"));
        jobVacancy.setDatePublished(checkAndGetString(jsonObject, "creationDate"));
        jobVacancy.setDrivingLicence(checkAndGetString(jsonObject, "drivingLicence"));
        jobVacancy.setEducation                   (checkAndGetString(jsonObject,   "requiredEducation"));
        jobVacancy.setExperience                  (checkAndGetString(jsonObject,   "experience"));
        jobVacancy.setUrl                         (checkAndGetString(jsonObject,   "url"));
        jobVacancy.setHowToApply                  (checkAndGetString(jsonObject,   "howToApply"));
        jobVacancy.setRequiredLanguages(checkAndGetString(jsonObject, "requiredLanguages"));

        JSONObject jsonObjectRequiredLanguagesMap = checkAndGetJSONObject(jsonObject, "requiredLanguagesMap");
        // The languages map is kept as JSON text; when the key is absent, the empty JSONObject
        // fallback serialises to {}.
        jobVacancy.setRequiredLanguagesJSONObject(jsonObjectRequiredLanguagesMap.toString());

        jobVacancy.setRegion                      (checkAndGetString(jsonObject,   "region"));
        jobVacancy.setDescription                 (checkAndGetString(jsonObject,   "description"));

        jobVacancy.setEmployerName                (checkAndGetString(jsonObject,  "empName"));
        jobVacancy.setEmployerContactPerson       (checkAndGetString(jsonObject,  "empContact"));
        jobVacancy.setEmployerAddress             (checkAndGetString(jsonObject,  "empAddress"));
        jobVacancy.setEmployerPhone               (checkAndGetString(jsonObject,  "empPhone"));
        jobVacancy.setEmployerFax                 (checkAndGetString(jsonObject,  "empFax"));
        jobVacancy.setEmployerEmail               (checkAndGetString(jsonObject,  "empEmail"));

        return jobVacancy;
    }



    /**
     * converts a JSONArray into an Array of {@link JobVacancy}
     * only gets the id, pesId, source, euresFlag, title and put this into a jobvacancyArray
     * @param jsonArray
     * @return
     */
    public ArrayListJobvacancies convertToJobVacancyList(JSONArray jsonArray) {
        // Builds light vacancies that hold only pesID, jvID, title, source and euresFlag, in input
        // order.
        ArrayListJobvacancies jobVacancyArrayList = new ArrayListJobvacancies();

        for (int i = 0; i < jsonArray.length(); i++) {
            //there are some jobvacancy without source
            String source = "";
            // Source is read in its own try so that a vacancy without one keeps the empty string
            // and is still added instead of being dropped.
            try {
                source = jsonArray.getJSONObject(i).getString("source");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // pesID, jvID and euresFlag are required, and an element missing any of them is
                // skipped; title goes through checkAndGetString and falls back to an empty string.
                String pesId = jsonArray.getJSONObject(i).getString("pesID");
                String jvId = jsonArray.getJSONObject(i).getString("jvID");
                String title = checkAndGetString(jsonArray.getJSONObject(i), "title");
                Boolean euresFlag = jsonArray.getJSONObject(i).getBoolean("euresFlag");
                JobVacancy jobVacancy = new JobVacancy(pesId, jvId, title, source, euresFlag);
                jobVacancyArrayList.add(jobVacancy);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jobVacancyArrayList;
    }



    /**
     * checks if a JSONObject has a certain key and gets the string associated to this key
     */
    private String checkAndGetString(JSONObject jsonObject, String parameter) {
        // Falls back to an empty string when the key is absent or its value cannot be read.
        String result = new String();

        if(jsonObject.has(parameter)) {
            try {
                result = jsonObject.getString(parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * checks if a JSONObject has a certain key and gets the Boolean associated to this key
     */
    private Boolean checkAndGetBoolean(JSONObject jsonObject, String parameter) {
        // Defaults to false when the key is absent or its value is not a boolean, so callers
        // always get a non-null Boolean.
        Boolean result = false;

        if(jsonObject.has(parameter)) {
            try {
                result = jsonObject.getBoolean(parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * checks if a JSONObject has a certain key and gets the JSONArray associated to this key
     */
    private JSONArray checkAndGetJSONArray(JSONObject jsonObject, String parameter) {
        // A fresh empty array is the fallback, so convertToStringList produces an empty list for a
        // missing key.
        JSONArray result = new JSONArray();

        if(jsonObject.has(parameter)) {
            try {
                result = jsonObject.getJSONArray(parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * transforms a JSONObject in a Map containg each name as a key and each value as a value
     * @param jsonObject
     * @return HashMap<String, String>
     */
    public Map<String, String> convertToLanguagesMap(JSONObject jsonObject) {
        // Maps each top-level key to its value as a string, e.g. {"en":"C1","de":"B2"} gives two
        // entries. An empty object gives an empty map, and if reading any value fails, the loop
        // stops and keeps the entries added so far.
        Map<String, String> map = new HashMap<String, String>();

        try {

            // Bounded by length(), since names() is null for an empty object.
            for (int i = 0; i < jsonObject.length(); i++) {
                map.put(jsonObject.names().getString(i), jsonObject.getString(jsonObject.names().getString(i)));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return map;
    }

    /**
     * Unlike the other checkAndGet helpers, this one is public. It returns the nested object under
     * the key, or a new empty JSONObject when the key is absent or its value is not an object, so
     * callers can call toString() on it without a null check.
     */
    public JSONObject checkAndGetJSONObject(JSONObject jsonObjectIn, String parameter) {
        JSONObject jsonObject = new JSONObject();

        if(jsonObjectIn.has(parameter)) {
            try {
                jsonObject = jsonObjectIn.getJSONObject(parameter);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonObject;
    }
}
