/*
 * Looks up occupation groups that match a keyword and lets the user choose one to search jobs
 * with. On start, it settles on a UI language, reads the search criteria from the intent, and
 * calls the REST service asynchronously. The JSON response becomes a sorted list of groups, with
 * an "all occupations" entry added at the end. Choosing a group opens the search results screen
 * for result code 2. The result that comes back is stored and returned to this activity's caller
 * when the user presses Up. Service or parsing failures close the screen with the error code as
 * its result.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest.RestClientAsyncTask;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest.RestClientListener;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.IscoGroup;
import eu.europa.ec.dgempl.eures.android.euresjobs.collections.Mappings;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.AlertDialogHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.DeviceInfoHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.utils.ArrayListSorter;
import eu.europa.ec.dgempl.eures.android.euresjobs.utils.JSONConvertor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IscoGroupSelectionActivity extends SherlockActivity implements RestClientListener {

    private TextView iscoGroupSelectionTextView;
    private ListView iscoGroupSelectionListView;
    private ProgressBar iscoGroupSelectionProgressBar;

    /**
     * Two-letter language code used in the service URL and to pick translated names. It falls back
     * to "en" when Mappings has no entry for the device language.
     */
    private String localeLanguage;
    private String countryCode;
    private String regionCode;
    private String dateRangeCode;
    private String contractTypeCode;

    /**
     * These four fields start as empty strings, so pressing Up before any search result returns
     * empty values rather than nulls.
     */
    private String iscoCodeResult;
    private String iscoNameJsonResult;
    private String iscoNameResult;
    private String searchTermResult;

    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isco_group_selection);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Mappings allMappings = new Mappings(this);
        localeLanguage = Locale.getDefault().getLanguage();
        if (!allMappings.codeToLanguage.containsKey(localeLanguage)){
            localeLanguage = "en";
        }

        Bundle extras = getIntent().getExtras();

        keyword = extras.getString("keyword");
        countryCode = extras.getString("countrycode");
        regionCode = extras.getString("regioncode");
        dateRangeCode = extras.getString("daterangecode");
        contractTypeCode = extras.getString("contracttypecode");

        iscoGroupSelectionTextView = (TextView)findViewById(R.id.iscoGroupSelectionTextView);
        iscoGroupSelectionListView = (ListView)findViewById(R.id.iscoGroupSelectionListView);
        iscoGroupSelectionProgressBar = (ProgressBar) findViewById(R.id.iscoGroupSelectionProgressBar);

        iscoGroupSelectionTextView.setText(keyword);

        iscoCodeResult = "";
        iscoNameJsonResult = "";
        iscoNameResult = "";
        searchTermResult = "";

        // The request runs as soon as the screen is created, and the list stays empty while the
        // progress bar shows.
        callEuresMobileServices();
    }

    private void callEuresMobileServices(){
        try {

            String url =  EuresJobConstants.URL_SERVICES + "get-isco-for-keyword-language/" + localeLanguage + "/";
            // URLEncoder turns spaces into "+", which is replaced with "%20" because the keyword
            // sits in a path segment. For example, "web developer" becomes "web%20developer".
            url += URLEncoder.encode(keyword, "utf-8").replace("+", "%20") + "?";

            DeviceInfoHelper deviceInfoHelper = new DeviceInfoHelper(this);
            String serviceAnalyticsData = deviceInfoHelper.getFormattedInfoForUrl();
            // Device info is appended already formatted as a query string after the '?'.
            url += serviceAnalyticsData;

            //Async Task
            RestClientAsyncTask task = new RestClientAsyncTask(this, this);
            task.execute(url);


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestClientResponse(JSONObject response) {

        // If the JSON lacks "unitGroups" the screen closes with a server error.
        ArrayList<IscoGroup> iscoGroupArrayList = new ArrayList<>();

        try {
            JSONConvertor jsonConvertor = new JSONConvertor();
            iscoGroupArrayList = jsonConvertor.convertToIscoGroupList(response.getJSONArray("unitGroups"));

            // Translated names are set before sorting, so the sort sees the names in the chosen
            // language.
            convertIscoGroupsList(iscoGroupArrayList);

            if (iscoGroupArrayList.size() != 0){
                ArrayListSorter sorter = new ArrayListSorter();
                sorter.sortIscoGroupList(iscoGroupArrayList);
            }

            //Adding All Occupation isco to the list
            iscoGroupArrayList.add(new IscoGroup(0, getResources().getString(R.string.iscogroup_alloccupations)));

            // adapter
            ArrayAdapter<IscoGroup> iscoArrayAdapter = new ArrayAdapter<>(this, R.layout.list_simple,  iscoGroupArrayList);
            // assigning the adapter to the listView
            iscoGroupSelectionListView.setAdapter(iscoArrayAdapter);
            iscoGroupSelectionProgressBar.setVisibility(View.INVISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
            onRestClientFail(EuresJobConstants.ERROR_SERVER_ERROR);
        }

        // The click listener is attached even after a parse failure, although the activity is
        // already finishing by then.
        iscoGroupSelectionListView.setClickable(true);
        iscoGroupSelectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IscoGroup iscoGroupSelected = (IscoGroup)iscoGroupSelectionListView.getItemAtPosition(position);

                Intent intentResultSelection = new Intent(getApplicationContext(),JobSearchResultActivity.class);
                Bundle mBundle = new Bundle();
                // Concatenating with "" turns the numeric code into a string, so 0 is sent as "0".
                mBundle.putString("iscocode",iscoGroupSelected.getIscoCode()+"");
                mBundle.putString("isconamejson",iscoGroupSelected.getIscoNameJson());
                mBundle.putString("isconame",iscoGroupSelected.getTranslatedIscoName());

                mBundle.putString("keyword",keyword);
                mBundle.putString("countrycode",countryCode);
                mBundle.putString("regioncode",regionCode);
                mBundle.putString("daterangecode",dateRangeCode);
                mBundle.putString("contracttypecode",contractTypeCode);
                
                intentResultSelection.putExtras(mBundle);
                startActivityForResult(intentResultSelection, 2);
            }
        });

    }

    @Override
    public void onRestClientFail(int error) {
        Intent returnIntent = new Intent();
        // The error code itself is used as the result code. The caller must treat any value other
        // than RESULT_OK or RESULT_CANCELED as an error, just as onActivityResult here does.
        setResult(error, returnIntent);
        finish();
    }

    private void convertIscoGroupsList(ArrayList<IscoGroup> arrayListIscoGroup){
        for(int i=0; i<arrayListIscoGroup.size(); i++){
            IscoGroup iscoGroup = arrayListIscoGroup.get(i);
            // The name map is keyed by the upper-cased language code, so "de" looks up "DE".
            iscoGroup.setTranslatedIscoName(iscoGroup.getIscoName().get(localeLanguage.toUpperCase()));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Up returns RESULT_OK with whatever the last successful search result stored, or the
            // initial empty strings.
            case android.R.id.home:
            Intent returnIntent = new Intent();
                returnIntent.putExtra("iscocode",iscoCodeResult);
                returnIntent.putExtra("isconame",iscoNameResult);
                returnIntent.putExtra("isconamejson", iscoNameJsonResult);
                returnIntent.putExtra("searchterm", searchTermResult);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            return true;

            default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case (2) :{
                if (resultCode == Activity.RESULT_OK) {
                    iscoCodeResult = data.getStringExtra("iscocode");
                    iscoNameJsonResult = data.getStringExtra("isconamejson");
                    iscoNameResult = data.getStringExtra("isconame");
                    searchTermResult = data.getStringExtra("searchterm");
                } else if (resultCode != Activity.RESULT_CANCELED){
                    AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
                    alertDialogHelper.showAlertDialog(resultCode);
                }
                break;
            }
        }
    }
}
