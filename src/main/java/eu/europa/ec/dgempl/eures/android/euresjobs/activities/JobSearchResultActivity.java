package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.adapters.ListJobVacanciesAdapter;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest.RestClientAsyncTask;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest.RestClientListener;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.JobVacancy;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.parcelables.ArrayListJobvacancies;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.Mappings;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;
import eu.europa.ec.dgempl.eures.android.euresjobs.database.dao.DAOFavourites;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.AlertDialogHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.DeviceInfoHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.utils.JSONConvertor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JobSearchResultActivity 
 * 
 * This activity is used to display job vacancy search results
 * A first call to the EURES web services is made for retrieving job vacancies matching the search
 * Then the user can click on each job vacancy to get a detail view or bookmark the job vacancy using a "star" button
 * If the latter is clicked, a second call is made to the EURES web services to retrieve and store the complementary
 * job vacancy details of the bookmarked job vacancy
 * 
 */
public class JobSearchResultActivity extends SherlockActivity implements RestClientListener {

    private String iscoCode, iscoName, iscoNameJson, keyword, localeLanguage, 
                   countryCode, regionCode, dateRangeCode, contractTypeCode, jobVacanciesList; 

    private TextView jobSearchResultTextView;
    private ListView jobSearchResultListView;
    private ProgressBar jobSearchResultProgressBar;
    private ViewGroup jobSearchResulMainLayout;
    private ImageView clickedStar;
    private DAOFavourites daoFavourites;
    private ArrayListJobvacancies arrayListJobvacancies;
    private int nbResults;
    private Boolean currentlyAddingToFavourites;
    private JobVacancy clickedJobVacancy;
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_search_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // We instantiate the favourites DAO
        daoFavourites = new DAOFavourites(this); 
        arrayListJobvacancies = new ArrayListJobvacancies();
        currentlyAddingToFavourites = false;
        
        // We initialize the Mappings class which contains hashmaps for fast identification of codes and names
        Mappings mappings = new Mappings(this);
        
        // We get the language of the device info  
        localeLanguage = Locale.getDefault().getLanguage();
        
        // If the local language is not supported by EURES, we use "en" as the default language
        if (!mappings.codeToLanguage.containsKey(localeLanguage)) {
            localeLanguage = "en";
        }
        
        // We associates the view elements with Java components for quick access
        jobSearchResultTextView = (TextView) findViewById(R.id.jobSearchResultTextView);
        jobSearchResultListView = (ListView) findViewById(R.id.jobSearchResultListView);
        
        jobSearchResultProgressBar = (ProgressBar) findViewById(R.id.jobSearchResultProgressBar);
        jobSearchResulMainLayout = (RelativeLayout) findViewById(R.id.jobSearchResulMainLayout);
        // We hide the main layout while loading
        jobSearchResulMainLayout.setVisibility(View.INVISIBLE);
        
        
        // We retrieve the parameters passed to the activity
        Bundle bundle = getIntent().getExtras();    
        
        keyword = bundle.getString("keyword");
        iscoCode = bundle.getString("iscocode");
        iscoName = bundle.getString("isconame");
        iscoNameJson = bundle.getString("isconamejson");
        countryCode = bundle.getString("countrycode");
        regionCode = bundle.getString("regioncode");
        dateRangeCode = bundle.getString("daterangecode");
        contractTypeCode = bundle.getString("contracttypecode");
        
        // We call for searching the job vacancies matching the search parameters
        callEuresMobileServices();
    }

    
    
    /**
     * Compares the search results with previously stored bookmarked job vacancies
     */
    private void compareResultListWithFavourites () {
        daoFavourites.open();
        ArrayListJobvacancies arrayListFavourites = daoFavourites.getAllFavourites();
        daoFavourites.close(); 
        
        // With no favourites at all the DAO gives null; an empty list still resets the rows' flags.
        if (arrayListFavourites == null) {
            arrayListFavourites = new ArrayListJobvacancies();
        }
        if (arrayListFavourites != null) {
            int tmpSize = arrayListJobvacancies.size();
            
            // Only the first 100 rows are reconciled with bookmarks. The refine row, appended
            // after the real results, is skipped only when there are at most 100 real results;
            // with more, it falls outside the first 100 and is never touched.
            if (tmpSize > 100) {
                tmpSize = 100;
            }

            for (int i=0;i<tmpSize;i++) {
                 // The flag is reset before matching so a vacancy unbookmarked elsewhere, for
                 // example in JobVacancyDetailsActivity, shows an empty star again when this runs
                 // after returning.
                 arrayListJobvacancies.get(i).setFavorite(false);
                for(int j=0;j<arrayListFavourites.size();j++) {
                    // Matching is by JV id alone, so a bookmark overwrites every stored detail of
                    // the row, including the db id later passed as "dbid". If two favourites share
                    // a JV id, the last one in the list wins.
                    if (arrayListJobvacancies.get(i).getJvId().equals(arrayListFavourites.get(j).getJvId())) {
                        arrayListJobvacancies.get(i).setId(arrayListFavourites.get(j).getId());
                        arrayListJobvacancies.get(i).setContact(arrayListFavourites.get(j).getContact());
                        arrayListJobvacancies.get(i).setContractType(arrayListFavourites.get(j).getContractType());
                        arrayListJobvacancies.get(i).setCountry(arrayListFavourites.get(j).getCountry());
                        arrayListJobvacancies.get(i).setDatePublished(arrayListFavourites.get(j).getDatePublished());
                        arrayListJobvacancies.get(i).setDescription(arrayListFavourites.get(j).getDescription());
                        arrayListJobvacancies.get(i).setDrivingLicence(arrayListFavourites.get(j).getDrivingLicence());
                        arrayListJobvacancies.get(i).setEducation(arrayListFavourites.get(j).getEducation());
                        arrayListJobvacancies.get(i).setEmployerName(arrayListFavourites.get(j).getEmployerName());
                        arrayListJobvacancies.get(i).setEmployerAddress(arrayListFavourites.get(j).getEmployerAddress());
                        arrayListJobvacancies.get(i).setEmployerContactPerson(arrayListFavourites.get(j).getEmployerContactPerson());
                        arrayListJobvacancies.get(i).setEmployerPhone(arrayListFavourites.get(j).getEmployerPhone());
                        arrayListJobvacancies.get(i).setEmployerFax(arrayListFavourites.get(j).getEmployerFax());
                        arrayListJobvacancies.get(i).setEmployerEmail(arrayListFavourites.get(j).getEmployerEmail());
                        arrayListJobvacancies.get(i).setEuresFlag(arrayListFavourites.get(j).getEuresFlag());
                        arrayListJobvacancies.get(i).setExperience(arrayListFavourites.get(j).getExperience());
                        arrayListJobvacancies.get(i).setHowToApply(arrayListFavourites.get(j).getHowToApply());
                        arrayListJobvacancies.get(i).setPesId(arrayListFavourites.get(j).getPesId());
                        arrayListJobvacancies.get(i).setRegion(arrayListFavourites.get(j).getRegion());
                        arrayListJobvacancies.get(i).setRequiredLanguages(arrayListFavourites.get(j).getRequiredLanguages());
                        arrayListJobvacancies.get(i).setRequiredLanguagesJSONObject(arrayListFavourites.get(j).getRequiredLanguagesJSONObject());
                        arrayListJobvacancies.get(i).setSource(arrayListFavourites.get(j).getSource());
                        arrayListJobvacancies.get(i).setTitle(arrayListFavourites.get(j).getTitle());
                        arrayListJobvacancies.get(i).setUrl(arrayListFavourites.get(j).getUrl());
                        arrayListJobvacancies.get(i).setFavorite(true);
                    }
                }
            } 
        }
    }
    
    
    
    /**
     * Displays a list of job vacancies
     */
    private void updateListView () {
        // We clear the list view as we are going to refresh it
        jobSearchResultListView.setAdapter(null);

        // We instantiate the ListJobVacanciesAdapter class to display the search results
        ListJobVacanciesAdapter listJobVacanciesAdapter = new ListJobVacanciesAdapter (JobSearchResultActivity.this, arrayListJobvacancies);
        // We assign the adapter to the list view
        jobSearchResultListView.setAdapter(listJobVacanciesAdapter);   
    }
    
    
    
    /**
     * Sets up the URL and encoding for retrieving the job vacancies matching the search parameters
     * A REST API call is then performed (responses handled in onRestClientResponse() and onRestClientFail())
     */
    private void callEuresMobileServices () {
        String formattedIscoCode;
        
        formattedIscoCode = iscoCode;

        // For the ISCO code "0" we send an encoded "%" instead
        if (formattedIscoCode.equals("0")) {
            formattedIscoCode = "%25";
        }
        
        try {
            // URLEncoder encodes spaces as "+", form style, so they are rewritten to "%20" for use
            // inside a path segment. For example, "bus driver" becomes "bus%20driver". The URL
            // ends in "?" so that each optional parameter can simply append "&name=value".
            String url = EuresJobConstants.URL_SERVICES + "get-vacancies/"+formattedIscoCode+"/"+URLEncoder.encode(keyword,"utf-8").replace("+", "%20")+"/"+countryCode+"/"+localeLanguage+"?";
            
            // We add extra parameters to the URL string if these are defined. Omitting these parameters is equivalent to choosing "All"
            if (!regionCode.equals("ZZZ")) {
                url += "&region="+regionCode;
            }
            if (!dateRangeCode.equals("a")) {
                url += "&range="+dateRangeCode;
            }
            if (!contractTypeCode.equals("A")) {
                url += "&contract="+contractTypeCode;
            }
            
            // We add the device info to the parameter string 
            url += "&" + new DeviceInfoHelper(this).getFormattedInfoForUrl();
            
            // The response comes back asynchronously in onRestClientResponse or onRestClientFail.
            // This activity is the listener for both the search call and the detail call.
            new RestClientAsyncTask(this,this).execute(url);    
        } 
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    

    /**
     * Makes a REST API call to the EURES web services for getting details relative to a clicked job vacancy
     */
    private void callServicesForJvDetails () {
        try {
            // Unlike the search URL, nothing is added between "?" and the device info, so the
            // device info must not start with "&" here.
            String url = EuresJobConstants.URL_SERVICES + "get-vacancy-description/"+clickedJobVacancy.getPesId()+"/"+URLEncoder.encode(clickedJobVacancy.getJvId(),"utf-8").replace("+", "%20")+"/"+localeLanguage+"?";
            
            // We add the device info to the parameter string 
            url += new DeviceInfoHelper(this).getFormattedInfoForUrl();
            
            // The reply to this call is recognised by its "vacancyDescription" key, not by any
            // request tag.
            new RestClientAsyncTask(this,this).execute(url);  
        } 
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Processes the response coming from the REST API call 
     * to the EURES webservices to get the job vacancies matching the search 
     * or the details of a particular job vacancy that the user bookmarked
     * 
     * @param   JSONObject response    The JSON response object
     * 
     */
    @Override
    public void onRestClientResponse(JSONObject response) {
        JSONArray jsonArray;

        try {
            // If the response corresponds to the search results, the response JSON Object contains a JSON Array with the name "vacancies"
            if (response.has("vacancies")) {
                jsonArray = response.getJSONArray("vacancies");
                
                // We convert the JSON string to a list (string) of job vacancies
                jobVacanciesList = jsonArray.toString();
                
                // We convert the JSON string of job vacancies to an ArrayList of JobVacancy objects
                arrayListJobvacancies = new JSONConvertor().convertToJobVacancyList(jsonArray);
                
                String nbMatchingResults = response.getString("nbMatchingResults");
                // nbResults counts only the vacancies actually returned, which is at most 100 when
                // more matched. nbMatchingResults is the server's total. Both are shown in the
                // label.
                nbResults = arrayListJobvacancies.size();
                
                // Error code 4 goes through onRestClientFail. Since no star is being added at this
                // point, the activity finishes and hands 4 back as the result code.
                if (nbResults == 0 ) {
                    // If the array list is empty, nothing was found, so we show the "no results" dialog
                    onRestClientFail(EuresJobConstants.ERROR_NO_VACANCY);
                }
                else {
                    // We display the number of job vacancies returned
                    String nbMatchingString = String.format(getResources().getString(R.string.jobsearchresult_label_searchresult), nbResults, nbMatchingResults);
                    jobSearchResultTextView.setText(nbMatchingString);
                    
                    // If the number of matching job vacancies is higher than 100, we add an extra row
                    // inviting the user to refine the search
                    if (Integer.parseInt(nbMatchingResults) > 100) {
                        arrayListJobvacancies.add(new JobVacancy("0", null, getResources().getString(R.string.info_refine), "", false));
                    }
                    
                    // We compare the search results with job vacancies previously saved as bookmarks by the user
                    // Any match give us more details about the job vacancy
                    compareResultListWithFavourites();
                    
                    // We display the list of job vacancies returned
                    updateListView();
                    
                    // We make the main layout visible
                    jobSearchResultProgressBar.setVisibility(View.INVISIBLE);
                    jobSearchResulMainLayout.setVisibility(View.VISIBLE);
                }
            }  
            else {
                // If the response corresponds to a particular job vacancy and contains 
                // the additional details required i.e. a JSON object named "vacancyDescription"
                if (response.has("vacancyDescription")) {
                    try {
                        // This branch only completes a bookmark started in onStarIconClick, so
                        // clickedStar and clickedJobVacancy are expected to be set.
                        JSONObject jsonObject = response.getJSONObject("vacancyDescription");
                        
                        // In case of errors, the returned JSON object may be "empty", e.g. {}
                        if (jsonObject.toString().equals("{}")) {
                            // We show an alert dialog describing the error to the user
                            new AlertDialogHelper(this).showAlertDialog(EuresJobConstants.ERROR_SERVER_ERROR);
                            
                            // There was an error obviously so we have finished processing a user's bookmarking request
                            currentlyAddingToFavourites = false;
                            
                            // We show the empty star icon to reflect the actual status 
                            // i.e. not stored in our "favourites" table in the db
                            clickedStar.setImageResource(android.R.drawable.btn_star_big_off);
                        }
                        else {
                            // We convert the JSON object to a JobVacancy object
                            JobVacancy jobVacancy = new JSONConvertor().convertToJobVacancy(jsonObject);
                            
                            System.out.println("JV : "+jobVacancy.toString());
                            
                            // We get the timestamp of the local device (in seconds) as the date the job vacancy was saved
                            Long tsLong = System.currentTimeMillis()/1000;
                            String timeStamp = tsLong.toString();
                            jobVacancy.setDateSaved(timeStamp);
                            
                            daoFavourites.open();
                            
                            // We store the completed job vacancy details in db
                            daoFavourites.insertFavourite(jobVacancy);
                            daoFavourites.close();
                            // We change the icon of the "star" that the user just clicked
                            clickedStar.setImageResource(android.R.drawable.btn_star_big_on);
                            
                            // We retrieve the previously clicked job vacancy and we set the favorite flag to true
                            clickedJobVacancy.setFavorite(true);
                            
                            // The lock is released only after the db write and the icon change, so
                            // no second star click can begin before the insert is done.
                            currentlyAddingToFavourites = false;
                            
                            // We compare the search results with job vacancies previously saved as bookmarks by the user
                            // Any match give us more details about the job vacancy
                            compareResultListWithFavourites();                       
                        }
                    } 
                    // In case there was an error parsing the JSON object, as for an empty one
                    catch (JSONException e) {
                        e.printStackTrace();
                        new AlertDialogHelper(this).showAlertDialog(EuresJobConstants.ERROR_SERVER_ERROR);
                        currentlyAddingToFavourites = false;
                        clickedStar.setImageResource(android.R.drawable.btn_star_big_off);
                    }
                }
            }
        } 
        // In case there was an error parsing the JSON object
        catch (JSONException e) {
            e.printStackTrace();
        }
    
        // We make our list view clickable
        jobSearchResultListView.setClickable(true);
        
        // We define a action for every single row of the list, i.e. a single job vacancy
        jobSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
                
                // We instantiate a JobVacancy object bound to the row that was clicked  
                JobVacancy selectedJobVacancy = (JobVacancy) jobSearchResultListView.getItemAtPosition(position);
                
                // As long as the clicked row does not correspond to the special JV with id=0 
                // i.e. the row inviting the user to refine the search
                if (!selectedJobVacancy.getPesId().equals("0")) {
                    Intent jvDetailsIntent = new Intent(getApplicationContext(), JobVacancyDetailsActivity.class);
                    Bundle bundle = new Bundle();        
                    
                    // If the job vacancy is bookmarked, we send all the job vacancy details to JobVacancyDetailsActivity 
                    if (selectedJobVacancy.getFavorite()) {
                        System.out.println("FAVORITE !");
                        bundle.putBoolean("favorite", selectedJobVacancy.getFavorite());
                        bundle.putInt("dbid", selectedJobVacancy.getId());
                        bundle.putString("source", selectedJobVacancy.getSource());
                        bundle.putString("url", selectedJobVacancy.getUrl());
                        bundle.putBoolean("euresflag", selectedJobVacancy.getEuresFlag());
                        bundle.putString("title", selectedJobVacancy.getTitle());
                        bundle.putString("contracttype", selectedJobVacancy.getContractType());
                        bundle.putString("country", selectedJobVacancy.getCountry());
                        bundle.putString("region", selectedJobVacancy.getRegion());
                        bundle.putString("datepublished", selectedJobVacancy.getDatePublished());
                        bundle.putString("contact", selectedJobVacancy.getContact());
                        
                        bundle.putString("howtoapply", selectedJobVacancy.getHowToApply());
                        bundle.putString("experience", selectedJobVacancy.getExperience());
                        bundle.putString("drivinglicence", selectedJobVacancy.getDrivingLicence());
                        bundle.putString("education", selectedJobVacancy.getEducation());
                        bundle.putString("requiredlanguages", selectedJobVacancy.getRequiredLanguages());
                        bundle.putString("requiredlanguagesjson", selectedJobVacancy.getRequiredLanguagesJSONObject());
                        bundle.putString("description", selectedJobVacancy.getDescription());

                        bundle.putString("employername", selectedJobVacancy.getEmployerName());
                        bundle.putString("contactperson", selectedJobVacancy.getEmployerContactPerson());
                        bundle.putString("address", selectedJobVacancy.getEmployerAddress());
                        bundle.putString("phone", selectedJobVacancy.getEmployerPhone());
                        bundle.putString("fax", selectedJobVacancy.getEmployerFax());
                        bundle.putString("email", selectedJobVacancy.getEmployerEmail());
                    }
                    
                    // Then we pass the JV id, the PES id, the number of job vacancies clicked 
                    // as well as the list of job vacancies
                    bundle.putInt("countjv", position+1); // position of the JV within the list
                    bundle.putString("jvid", selectedJobVacancy.getJvId());
                    bundle.putString("pesid", selectedJobVacancy.getPesId());
                    bundle.putInt("totaljv", nbResults);
                    
                    // We send the caller's name to JobVacancyDetailsActivity
                    bundle.putString("caller", "res");
                    bundle.putString("jobvacancieslist", jobVacanciesList);
                    bundle.putParcelable("jvlist", arrayListJobvacancies);
                    
                    jvDetailsIntent.putExtras(bundle);      
                    // Request code 3 is matched in onActivityResult to refresh the stars after
                    // returning.
                    startActivityForResult(jvDetailsIntent, 3);     
                }
            } 
        });
    }
 

    @Override
    public void onRestClientFail(int error) {
        Intent resultIntent = new Intent();
        // The error code doubles as this activity's result code. The caller can use it to pick an
        // alert to show after finish().
        setResult(error, resultIntent);
        
        // If the user clicked on a "star", we need to switch the icon back to the "empty star" 
        // because the REST API call to the web services has failed
        if (clickedStar != null) {
            clickedStar.setImageResource(android.R.drawable.btn_star_big_off);
            clickedStar = null;
        }
        
        // If the user just clicked on the "star" we stay on the same screen but
        // if there was an error retrieving the job vacancies matching the search, we return to the previous screen
        if (currentlyAddingToFavourites) {
            currentlyAddingToFavourites = false;
        }
        else {
            // the job vacancy search query has failed so we are not going to display additional data so we close the activity
            finish();
        }
    }

    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            
            // We prepare the data to be returned to the calling activity when the user clicks on the "up" option
            Intent resultIntent = new Intent();
            
            // The search inputs are returned so the calling screen can restore its fields after Up
            // navigation.
            resultIntent.putExtra("iscocode", iscoCode);
            resultIntent.putExtra("isconamejson", iscoNameJson);
            resultIntent.putExtra("isconame", iscoName);
            resultIntent.putExtra("searchterm", keyword);
            
            // The first argument is the result code, we can just pass RESULT_OK in this case
            setResult(RESULT_OK, resultIntent); 
            finish(); // We emulate a "back" click by simply finishing the activity
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){ 
        super.onActivityResult(requestCode, resultCode, data);  
      
        switch(requestCode) { 
            case (3) : // Callback from JobVacancyDetailsActivity
                // If the resultCode is not 0 this means that some sort of error happened 
                // so we display the corresponding alert dialog
                if (resultCode != RESULT_CANCELED) {
                    new AlertDialogHelper(this).showAlertDialog(resultCode);  
                }
                // We compare the search results with job vacancies previously saved as bookmarks by the user
                // Any match give us more details about the job vacancy
                compareResultListWithFavourites();
                
                // We display the list of job vacancies upon returning back from JobVacancyDetailsActivity
                updateListView();
                            
                break;  
        }  
    } 
    
    
    /**
     * Processes a click by the user on the "star" icon of a given job vacancy:
     * - if not bookmarked yet, we call the EURES web services for getting job vacancy details and store them in db
     * - if already bookmarked, we simply remove the bookmark i.e. the job vacancy from the "favourites" table in the db
     * 
     * @param   view    The ImageView element that was clicked by the user
     * 
     */
    public void onStarIconClick(View view) {
        
        // If we are not currently processing another bookmarking request by the user
        if (currentlyAddingToFavourites == false) {
            clickedStar = (ImageView) view;
            
            // Get the row Id of the list view clicked by the user
            int position = (Integer) view.getTag();
            
            // Get the instance of the JobVacancy object bound to the row that was clicked  
            clickedJobVacancy = arrayListJobvacancies.get(position);
            
            // We open the db
            daoFavourites.open();
             
            // If the clicked job vacancy is currently unchecked i.e. not bookmarked yet and not currently checked)
            if (clickedJobVacancy.getFavorite() == false) {   
                // We get the total number of bookmarked job vacancies in db and we stop if it has reached 20 
                if (daoFavourites.getTotalFavourites() >= EuresJobConstants.MAX_FAVOURITES) {
                    new AlertDialogHelper(this).showAlertDialog(EuresJobConstants.ERROR_FAVOURITES_FULL);
                }
                else {
                    // We flag the fact that we are currently processing a bookmarking request by the user
                    // therefore disabling the possibility to create another one
                    currentlyAddingToFavourites = true;
                    
                    // We display a progress indicator to show the user that we are processing his request
                    clickedStar.setImageResource(R.drawable.loading);
                    
                    // The star keeps its loading image until the response or failure callback sets
                    // it to on or off.
                    callServicesForJvDetails();
                }
            }
            // If the job vacancy is currently bookmarked aka checked
            else {
                // We delete the bookmark related to this job vacancy in db and switch the icon to the "unchecked" aka empty star
                daoFavourites.deleteFavourite(clickedJobVacancy);
                clickedStar.setImageResource(android.R.drawable.btn_star_big_off);
                clickedJobVacancy.setFavorite(false);
            }
            
            // We close the db
            daoFavourites.close();
        }
    }
}
