/*
 * Shows one job vacancy at a time from a list passed in the launching intent, and lets the user
 * swipe between list entries, star a vacancy as a favourite, open its employer details or share a
 * shortened link to it. Favourite vacancies are drawn straight from intent or list data. Any other
 * vacancy is fetched from the services URL by a REST task, whose JSON reply comes back in
 * onRestClientResponse and is turned into a JobVacancy. updateJobVacancyFields fills the detail
 * sections, hides those whose values are null or empty, and ends by clearing the loading flag. The
 * shared loading and intentLoading flags keep swipes and sharing from running during a fetch, and
 * keep sharing and the employer screen from being started twice. A failed fetch closes the screen
 * and hands the error code back as the activity result.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest.RestClientAsyncTask;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest.RestClientListener;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.tinyurl.TinyUrlClientAsyncTask;
import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.tinyurl.TinyUrlClientListener;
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
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own REST and URL-shortener listener and as the gesture listener of its
 * GestureDetector, so network results and flings all arrive as callbacks on this one object and
 * work on the same fields.
 */
public class JobVacancyDetailsActivity extends SherlockActivity implements RestClientListener, TinyUrlClientListener, OnGestureListener {
  
    /**
     * Opened and closed around each favourites read or write rather than held open for the
     * activity's life.
     */
    private DAOFavourites daoFavourites;

    /**
     * The vacancy on screen; swipes and server replies replace this object rather than update it.
     */
    private JobVacancy jobVacancy;
    /**
     * True from onCreate until updateJobVacancyFields finishes; while set, flings are ignored and
     * the share item does nothing.
     */
    private Boolean loading;

    private ScrollView jobVacancyDetailsScrollView;
    private ViewGroup jobVacancyDetailsMain;
    private ViewGroup jobVacancyDetailsTitle;
    private ViewGroup jobVacancyDetailsEmployer;
    private ViewGroup jobVacancyDetailsContractType;
    private ViewGroup jobVacancyDetailsCountry;
    private ViewGroup jobVacancyDetailsRegion;
    private ViewGroup jobVacancyDetailsDatePublished;
    private ViewGroup jobVacancyDetailsContact;
    private ViewGroup jobVacancyDetailsHowToApply;
    private ViewGroup jobVacancyDetailsRequirements;
    private ViewGroup jobVacancyDetailsExperience;
    private ViewGroup jobVacancyDetailsDrivingLicence;
    private ViewGroup jobVacancyDetailsEducation;
    private ViewGroup jobVacancyDetailsLanguage;
    private ViewGroup jobVacancyDetailsDescription;

    private TextView jobVacancyDetailsTextViewMainTitle;
    private TextView jobVacancyDetailsTextViewTitle;
    private TextView jobVacancyDetailsTextViewContact;

    private TextView jobVacancyDetailsTextViewEmployer;
    private TextView jobVacancyDetailsTextViewContractType;
    private TextView jobVacancyDetailsTextViewCountry;
    private TextView jobVacancyDetailsTextViewRegion;
    private TextView jobVacancyDetailsTextViewDatePublished;

    private TextView jobVacancyDetailsTextViewHowToApply;
    private TextView jobVacancyDetailsTextViewExperience;
    private TextView jobVacancyDetailsTextViewDrivingLicence;
    private TextView jobVacancyDetailsTextViewEducation;
    private TextView jobVacancyDetailsTextViewLanguage;
    private TextView jobVacancyDetailsTextViewDescription;

    private ProgressBar jobVacancyDetailsProgressBar;

    private ImageView jobVacancyDetailsStar;
    private ImageView jobVacancyDetailsEuFlag;

    /**
     * Fed from both the scroll view's touch listener and onTouchEvent, so a fling anywhere on the
     * screen reaches onFling.
     */
    private GestureDetector gestureDetector;

    /**
     * Lookup tables from codes to display text; a code missing from a table is shown as it is.
     */
    private Mappings mappings;

    /**
     * Vacancies of the list the screen was opened from; entry countJv - 1 is the one on screen,
     * and favourite entries in it are shown without a server call.
     */
    private ArrayListJobvacancies arrayListJobvacancies;

    /**
     * List size capped at 100, the last position a right-to-left swipe can reach.
     */
    private int totalJv;
    /**
     * 1-based position of the shown vacancy in arrayListJobvacancies, as printed in the "( countJv
     * / totalJv )" title.
     */
    private int countJv;

    /**
     * Screen that opened this one; the value "fav" makes removing a favourite ask for confirmation
     * and then close this screen.
     */
    private String caller;

    private Button jobVacancyHelpdesk;
  
    /**
     * Language code put into the vacancy request: the device language when the mappings know it,
     * otherwise "en".
     */
    private String localeLanguage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_vacancy_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        gestureDetector = new GestureDetector(this, this);

        daoFavourites = new DAOFavourites(this);
        mappings = new Mappings(this);

        loading = true;
      
        // A device language with no entry in codeToLanguage falls back to "en", so the request
        // only carries a code present in that table or "en".
        localeLanguage = Locale.getDefault().getLanguage();
        if(!mappings.codeToLanguage.containsKey(localeLanguage))
          localeLanguage = "en";
      

        jobVacancyDetailsScrollView = (ScrollView) findViewById(R.id.jobVacancyDetailsScrollView);
        jobVacancyDetailsMain = (LinearLayout) findViewById(R.id.jobVacancyDetailsMain);
        jobVacancyDetailsTitle = (RelativeLayout) findViewById(R.id.jobVacancyDetailsTitle);
        jobVacancyDetailsEmployer = (RelativeLayout) findViewById(R.id.jobVacancyDetailsEmployer);
        jobVacancyDetailsContractType = (RelativeLayout) findViewById(R.id.jobVacancyDetailsContractType);
        jobVacancyDetailsCountry = (RelativeLayout) findViewById(R.id.jobVacancyDetailsCountry);
        jobVacancyDetailsRegion = (RelativeLayout) findViewById(R.id.jobVacancyDetailsRegion);
        jobVacancyDetailsDatePublished = (RelativeLayout) findViewById(R.id.jobVacancyDetailsDatePublished);
        jobVacancyDetailsContact = (RelativeLayout) findViewById(R.id.jobVacancyDetailsContact);
        jobVacancyDetailsHowToApply = (RelativeLayout) findViewById(R.id.jobVacancyDetailsHowToApply);
        jobVacancyDetailsRequirements = (RelativeLayout) findViewById(R.id.jobVacancyDetailsRequirements);
        jobVacancyDetailsExperience = (RelativeLayout) findViewById(R.id.jobVacancyDetailsExperience);
        jobVacancyDetailsDrivingLicence = (RelativeLayout) findViewById(R.id.jobVacancyDetailsDrivingLicence);
        jobVacancyDetailsEducation = (RelativeLayout) findViewById(R.id.jobVacancyDetailsEducation);
        jobVacancyDetailsLanguage = (RelativeLayout) findViewById(R.id.jobVacancyDetailsLanguage);
        jobVacancyDetailsDescription = (RelativeLayout) findViewById(R.id.jobVacancyDetailsDescription);

        jobVacancyDetailsTextViewMainTitle = (TextView) findViewById(R.id.jobVacancyDetailsTextViewMainTitle);
        jobVacancyDetailsTextViewTitle = (TextView) findViewById(R.id.jobVacancyDetailsTextViewTitle);
        jobVacancyDetailsTextViewEmployer = (TextView) findViewById(R.id.jobVacancyDetailsTextViewEmployer);
        jobVacancyDetailsTextViewContractType = (TextView) findViewById(R.id.jobVacancyDetailsTextViewContractType);
        jobVacancyDetailsTextViewCountry = (TextView) findViewById(R.id.jobVacancyDetailsTextViewCountry);
        jobVacancyDetailsTextViewRegion = (TextView) findViewById(R.id.jobVacancyDetailsTextViewRegion);
        jobVacancyDetailsTextViewDatePublished = (TextView) findViewById(R.id.jobVacancyDetailsTextViewDatePublished);
        jobVacancyDetailsTextViewContact = (TextView) findViewById(R.id.jobVacancyDetailsTextViewContact);
        jobVacancyDetailsTextViewHowToApply = (TextView) findViewById(R.id.jobVacancyDetailsTextViewHowToApply);
        jobVacancyDetailsTextViewExperience = (TextView) findViewById(R.id.jobVacancyDetailsTextViewExperience);
        jobVacancyDetailsTextViewDrivingLicence = (TextView) findViewById(R.id.jobVacancyDetailsTextViewDrivingLicence);
        jobVacancyDetailsTextViewEducation = (TextView) findViewById(R.id.jobVacancyDetailsTextViewEducation);
        jobVacancyDetailsTextViewLanguage = (TextView) findViewById(R.id.jobVacancyDetailsTextViewLanguage);
        jobVacancyDetailsTextViewDescription = (TextView) findViewById(R.id.jobVacancyDetailsTextViewDescription);

        jobVacancyDetailsProgressBar = (ProgressBar) findViewById(R.id.jobVacancyDetailsProgressBar);

        jobVacancyDetailsStar = (ImageView) findViewById(R.id.jobVacancyDetailsStar);
        jobVacancyDetailsEuFlag = (ImageView) findViewById(R.id.jobVacancyDetailsEuFlag);

        // Content, star and flag stay hidden until updateJobVacancyFields has filled them, so no
        // empty layout shows while the vacancy loads.
        jobVacancyDetailsMain.setVisibility(View.INVISIBLE);
        jobVacancyDetailsStar.setVisibility(View.INVISIBLE);
        jobVacancyDetailsEuFlag.setVisibility(View.INVISIBLE);

        jobVacancyDetailsEuFlag.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {

            new AlertDialogHelper(v.getContext()).showAlertDialog(EuresJobConstants.INFO_EURES_FLAG);
          }
        });

        // Returning false after feeding the detector lets the scroll view still scroll on the same
        // touches while flings are detected.
        jobVacancyDetailsScrollView.setOnTouchListener(new View.OnTouchListener() {

          @Override
          public boolean onTouch(View v, MotionEvent event) {

            gestureDetector.onTouchEvent(event);
            return false;
          }
        });

        // The launching intent must carry extras with "jvlist", "countjv", "jvid", "pesid",
        // "favorite" and "caller"; the list is read right away to take its size.
        Bundle b = getIntent().getExtras();

        arrayListJobvacancies = b.getParcelable("jvlist");

        countJv = b.getInt("countjv");
        totalJv = arrayListJobvacancies.size();
        // With 150 vacancies in the list, the title reads "/ 100" and swiping stops at the 100th.
        if (totalJv > 100) {

            totalJv = 100;
        }

        caller = b.getString("caller");

        // Only a favourite carries its full data in the extras; any other vacancy starts with just
        // its ids and is fetched from the server.
        jobVacancy = new JobVacancy();
        jobVacancy.setJvId(b.getString("jvid"));
        jobVacancy.setPesId(b.getString("pesid"));
        jobVacancy.setFavorite(b.getBoolean("favorite"));

        if (jobVacancy.getFavorite()) {

            jobVacancy.setId(b.getInt("dbid"));
            jobVacancy.setEuresFlag(b.getBoolean("euresflag"));
            jobVacancy.setUrl(b.getString("url"));
            jobVacancy.setTitle(b.getString("title"));
            jobVacancy.setContractType(b.getString("contracttype"));
            jobVacancy.setCountry(b.getString("country"));
            jobVacancy.setRegion(b.getString("region"));
            jobVacancy.setDatePublished(b.getString("datepublished"));
            jobVacancy.setContact(b.getString("contact"));
            jobVacancy.setHowToApply(b.getString("howtoapply"));
            jobVacancy.setExperience(b.getString("experience"));
            jobVacancy.setDrivingLicence(b.getString("drivinglicence"));
            jobVacancy.setEducation(b.getString("education"));
            jobVacancy.setSource(b.getString("source"));

            jobVacancy.setRequiredLanguages(b.getString("requiredlanguages"));
            jobVacancy.setRequiredLanguagesJSONObject(b.getString("requiredlanguagesjson"));
            jobVacancy.setDescription(b.getString("description"));
            jobVacancy.setEmployerName(b.getString("employername"));
            jobVacancy.setEmployerContactPerson(b.getString("contactperson"));
            jobVacancy.setEmployerAddress(b.getString("address"));
            jobVacancy.setEmployerPhone(b.getString("phone"));
            jobVacancy.setEmployerFax(b.getString("fax"));
            jobVacancy.setEmployerEmail(b.getString("email"));

            updateJobVacancyFields();

        } else {

            callEuresMobileServices();
        }
    }

    /**
     * Set while the share target or employer screen is being started, so repeated taps start it
     * once. It gets its first value in onResume, which runs after onCreate and before any tap can
     * read it.
     */
    private Boolean intentLoading;

    @Override
    protected void onResume() {

        super.onResume();

        intentLoading = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Devices older than Honeycomb get a separate menu resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            getSupportMenuInflater().inflate(R.menu.actionbar_jobvacancy_details_23, menu);

        } else {

            getSupportMenuInflater().inflate(R.menu.actionbar_jobvacancy_details, menu);
        }

        return true;
    }

    /**
     * Hides the content, marks the screen as loading and starts an asynchronous request for the
     * current vacancy's description in localeLanguage. The request path is built from the PES id,
     * the URL-encoded vacancy id and the language, and whatever getFormattedInfoForUrl returns is
     * appended after the "?". The answer arrives in onRestClientResponse or onRestClientFail.
     */
    private void callEuresMobileServices() {

        jobVacancyDetailsProgressBar.setVisibility(View.VISIBLE);
        loading = true;
        jobVacancyDetailsMain.setVisibility(View.INVISIBLE);
        jobVacancyDetailsStar.setVisibility(View.INVISIBLE);

        String jvId;
      
        try {

            // URLEncoder encodes characters such as "/" in the id so it stays a single path
            // segment; for example "a/b" becomes "a%2Fb".
            jvId = URLEncoder.encode(jobVacancy.getJvId(), "utf-8");
            jvId = jvId.replace(" ", "%20");

            String url = EuresJobConstants.URL_SERVICES + "get-vacancy-description/" + jobVacancy.getPesId() + "/" + jvId + "/" + localeLanguage + "?";
            url += new DeviceInfoHelper(JobVacancyDetailsActivity.this).getFormattedInfoForUrl();
          
            // The activity is handed to the task as the listener whose callbacks below receive the
            // reply.
            RestClientAsyncTask task = new RestClientAsyncTask(this, this);
            task.execute(url);
            
        } catch (Resources.NotFoundException e) {

            // No request starts in this case; the progress bar stays shown and loading stays true.
            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
    }

    /**
     * Reads the "vacancyDescription" object, treats an empty one as a server error, and otherwise
     * converts it into a new JobVacancy that replaces the current one before the screen is
     * redrawn. Because the object is replaced, its favourite flag and ids now come from the
     * conversion, not from the extras.
     */
    @Override
    public void onRestClientResponse(JSONObject response) {

        try {

            JSONObject jvDetailsJSONObject = response.getJSONObject("vacancyDescription");
            // An object with no fields prints as "{}", so a reply with an empty description takes
            // the error path.
            if (jvDetailsJSONObject.toString().equals("{}")) {

                onRestClientFail(EuresJobConstants.ERROR_SERVER_ERROR);
                return;
            }

            JSONConvertor jsonConvertor = new JSONConvertor();
            jobVacancy = jsonConvertor.convertToJobVacancy(jvDetailsJSONObject);

            updateJobVacancyFields();

        } catch (JSONException e) {

            e.printStackTrace();
            // A reply without a "vacancyDescription" object also ends here, since getJSONObject
            // throws when the key is missing.
            onRestClientFail(EuresJobConstants.ERROR_SERVER_ERROR);
        }
    }

    /**
     * Closes the screen and passes the error code to the opener as the result code, with an empty
     * result intent; the opener sees it only if it started this screen for a result.
     */
    @Override
    public void onRestClientFail(int error) {

        Intent returnIntent = new Intent();
        setResult(error, returnIntent);
        finish();

        loading = false;
    }

    /**
     * Shares the shortened link as plain text through ACTION_SEND, with a subject and a text built
     * from the sharing string resources around the short URL.
     */
    @Override
    public void onTinyUrlClientResponse(String tinyUrl) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        String text = this.getResources().getString(R.string.sharing_jobvacancy_text, tinyUrl);
        String subject = this.getResources().getString(R.string.sharing_jobvacancy_subject);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(sendIntent);
    }

    @Override
    public void onTinyUrlClientFail(int error) {

        // A failed URL shortening only shows an alert. The vacancy screen stays open, and sharing
        // can be tried again.
        new AlertDialogHelper(this).showAlertDialog(error);
        intentLoading = false;
    }

    /**
     * Fills every detail section from jobVacancy, then hides the progress bar, clears loading and
     * shows the content. Each section is first made visible because a vacancy shown earlier,
     * before a swipe, may have hidden it. Each text field follows the same rule: null hides the
     * section and is replaced by "" in jobVacancy, empty hides it, and any other value is shown,
     * translated through a Mappings table where one applies and raw when the table has no entry.
     */
    public void updateJobVacancyFields() {

        // For example the 3rd of 20 vacancies shows the label followed by " ( 3 / 20 )".
        jobVacancyDetailsTextViewMainTitle.setText(this.getResources().getString(R.string.jobvacancydetails_label_jobvacancy) + " ( " + countJv + " / " + totalJv + " )");
        jobVacancyDetailsTitle.setVisibility(View.VISIBLE);
        jobVacancyDetailsEmployer.setVisibility(View.VISIBLE);
        jobVacancyDetailsContractType.setVisibility(View.VISIBLE);
        jobVacancyDetailsCountry.setVisibility(View.VISIBLE);
        jobVacancyDetailsRegion.setVisibility(View.VISIBLE);
        jobVacancyDetailsDatePublished.setVisibility(View.VISIBLE);
        jobVacancyDetailsContact.setVisibility(View.VISIBLE);
        jobVacancyDetailsHowToApply.setVisibility(View.VISIBLE);
        jobVacancyDetailsRequirements.setVisibility(View.VISIBLE);
        jobVacancyDetailsExperience.setVisibility(View.VISIBLE);
        jobVacancyDetailsDrivingLicence.setVisibility(View.VISIBLE);
        jobVacancyDetailsEducation.setVisibility(View.VISIBLE);
        jobVacancyDetailsLanguage.setVisibility(View.VISIBLE);
        jobVacancyDetailsDescription.setVisibility(View.VISIBLE);

        if (jobVacancy.getEuresFlag()) {

            jobVacancyDetailsEuFlag.setVisibility(View.VISIBLE);

        } else {

            jobVacancyDetailsEuFlag.setVisibility(View.INVISIBLE);
        }

        if (jobVacancy.getFavorite()) {

            jobVacancyDetailsStar.setImageResource(android.R.drawable.btn_star_big_on);

        } else {

            jobVacancyDetailsStar.setImageResource(android.R.drawable.btn_star_big_off);
        }

        // Null and empty titles both hide the row; only null is rewritten to "" in the object.
        if (jobVacancy.getTitle() == null) {

            jobVacancyDetailsTitle.setVisibility(View.GONE);
            jobVacancy.setTitle(new String(""));

        } else if (jobVacancy.getTitle().isEmpty()) {

            jobVacancyDetailsTitle.setVisibility(View.GONE);

        } else {

            jobVacancyDetailsTextViewTitle.setText(jobVacancy.getTitle());
        }

        if (jobVacancy.getEmployerName() == null) {

            jobVacancyDetailsEmployer.setVisibility(View.GONE);
            jobVacancy.setEmployerName(new String(""));

        } else if (jobVacancy.getEmployerName().isEmpty()) {

            jobVacancyDetailsEmployer.setVisibility(View.GONE);

        } else {

            jobVacancyDetailsTextViewEmployer.setText(jobVacancy.getEmployerName());
        }

        if (jobVacancy.getContractType() == null) {

            jobVacancyDetailsContractType.setVisibility(View.GONE);
            jobVacancy.setContractType(new String(""));

        } else if (jobVacancy.getContractType().isEmpty()) {

            jobVacancyDetailsContractType.setVisibility(View.GONE);

        } else if (mappings.codeToContractType.get(jobVacancy.getContractType().toLowerCase()) == null) {

            jobVacancyDetailsTextViewContractType.setText(jobVacancy.getContractType());

        } else {

            jobVacancyDetailsTextViewContractType.setText(mappings.codeToContractType.get(jobVacancy.getContractType().toLowerCase()));
        }

        if (jobVacancy.getCountry() == null) {

            jobVacancyDetailsCountry.setVisibility(View.GONE);
            jobVacancy.setCountry(new String(""));

        } else if (jobVacancy.getCountry().isEmpty()) {

            jobVacancyDetailsCountry.setVisibility(View.GONE);

        } else if (mappings.codeToCountry.get(jobVacancy.getCountry().toLowerCase()) == null) {

            jobVacancyDetailsTextViewCountry.setText(jobVacancy.getCountry());

        } else {

            jobVacancyDetailsTextViewCountry.setText(mappings.codeToCountry.get(jobVacancy.getCountry().toLowerCase()));
        }

        if (jobVacancy.getRegion() == null) {

            jobVacancyDetailsRegion.setVisibility(View.GONE);
            jobVacancy.setRegion(new String(""));

        } else if (jobVacancy.getRegion().isEmpty()) {

            jobVacancyDetailsRegion.setVisibility(View.GONE);

        } else {

            jobVacancyDetailsTextViewRegion.setText(jobVacancy.getRegion().toLowerCase());
        }

        if (jobVacancy.getDatePublished() == null) {

            jobVacancyDetailsDatePublished.setVisibility(View.GONE);
            jobVacancy.setDatePublished(new String(""));

        } else if (jobVacancy.getDatePublished().isEmpty()) {

            jobVacancyDetailsDatePublished.setVisibility(View.GONE);

        } else {

            jobVacancyDetailsTextViewDatePublished.setText(jobVacancy.getDatePublished());
        }

        if (jobVacancy.getContact() == null) {

            jobVacancyDetailsContact.setVisibility(View.GONE);
            jobVacancy.setContact(new String(""));

        } else if (jobVacancy.getContact().isEmpty()) {

            jobVacancyDetailsContact.setVisibility(View.GONE);

        } else {

            jobVacancyDetailsTextViewContact.setText(jobVacancy.getContact());
        }

        if (jobVacancy.getHowToApply() == null) {

            jobVacancyDetailsHowToApply.setVisibility(View.GONE);
            jobVacancy.setHowToApply(new String(""));

        } else if (jobVacancy.getHowToApply().isEmpty()) {

            jobVacancyDetailsHowToApply.setVisibility(View.GONE);

        } else if (mappings.codeToHowToApply.get(jobVacancy.getHowToApply()) == null) {

            jobVacancyDetailsTextViewHowToApply.setText(jobVacancy.getHowToApply());

        } else {

            jobVacancyDetailsTextViewHowToApply.setText(mappings.codeToHowToApply.get(jobVacancy.getHowToApply()));
        }

        // Rewriting null to "" here and for driving licence, education and required languages lets
        // the requirements check below call isEmpty on each without a null check.
        if (jobVacancy.getExperience() == null) {

            jobVacancyDetailsExperience.setVisibility(View.GONE);
            jobVacancy.setExperience(new String(""));

        } else if (jobVacancy.getExperience().isEmpty()) {

            jobVacancyDetailsExperience.setVisibility(View.GONE);

        } else if (mappings.codeToExperience.get(jobVacancy.getExperience().toLowerCase()) == null) {

            jobVacancyDetailsTextViewExperience.setText(jobVacancy.getExperience());

        } else {

            jobVacancyDetailsTextViewExperience.setText(mappings.codeToExperience.get(jobVacancy.getExperience().toLowerCase()));
        }

        if (jobVacancy.getDrivingLicence() == null) {

            jobVacancyDetailsDrivingLicence.setVisibility(View.GONE);
            jobVacancy.setDrivingLicence(new String(""));

        } else if (jobVacancy.getDrivingLicence().isEmpty()) {

            jobVacancyDetailsDrivingLicence.setVisibility(View.GONE);

        } else if (mappings.codeToDrivingLicence.get(jobVacancy.getDrivingLicence()) == null) {

            jobVacancyDetailsTextViewDrivingLicence.setText(jobVacancy.getDrivingLicence());

        } else {

            jobVacancyDetailsTextViewDrivingLicence.setText(mappings.codeToDrivingLicence.get(jobVacancy.getDrivingLicence()));
        }

        if (jobVacancy.getEducation() == null) {

            jobVacancyDetailsEducation.setVisibility(View.GONE);
            jobVacancy.setEducation(new String(""));

        } else if (jobVacancy.getEducation().isEmpty()) {

            jobVacancyDetailsEducation.setVisibility(View.GONE);

        } else if (mappings.codeToEducationLevel.get(jobVacancy.getEducation().toLowerCase()) == null) {

            jobVacancyDetailsTextViewEducation.setText(jobVacancy.getEducation());

        } else {

            jobVacancyDetailsTextViewEducation.setText(mappings.codeToEducationLevel.get(jobVacancy.getEducation().toLowerCase()));
        }

        // There are two language sources: ready text, and a JSON object string from language codes
        // to levels. Null becomes "" and "{}" respectively, so both compare as empty below.
        if (jobVacancy.getRequiredLanguages() == null) {

            jobVacancy.setRequiredLanguages(new String(""));
        }
      
        if (jobVacancy.getRequiredLanguagesJSONObject() == null) {

            jobVacancy.setRequiredLanguagesJSONObject(new String("{}"));
        }

        // The plain text wins when both are set; the JSON is only formatted when the text is
        // empty. With text "" and JSON "{}" the row is hidden.
        if (jobVacancy.getRequiredLanguages().isEmpty() && jobVacancy.getRequiredLanguagesJSONObject().equals("{}")) {

            jobVacancyDetailsLanguage.setVisibility(View.GONE);

        } else if (!jobVacancy.getRequiredLanguages().isEmpty()) {

            jobVacancyDetailsTextViewLanguage.setText(jobVacancy.getRequiredLanguages());

        } else if (!jobVacancy.getRequiredLanguagesJSONObject().equals("{}")) {

            try {

                JSONConvertor jsonConvertor = new JSONConvertor();
                Map<String, String> languagesMap = jsonConvertor.convertToLanguagesMap(new JSONObject(jobVacancy.getRequiredLanguagesJSONObject()));

                String formatedLanguagesMap = formatLanguagesMap(languagesMap);

                jobVacancyDetailsTextViewLanguage.setText(formatedLanguagesMap);

            } catch (JSONException e) {

                // If the JSON cannot be parsed, the stack trace is printed and the language row
                // keeps whatever text it had.
                e.printStackTrace();
            }
        }

        // The requirements heading is hidden only when all four requirement rows are empty; the
        // JSON counts as empty when it is "{}" or "".
        if (jobVacancy.getExperience().isEmpty() && jobVacancy.getDrivingLicence().isEmpty() && jobVacancy.getEducation().isEmpty() && jobVacancy.getRequiredLanguages().isEmpty() && (jobVacancy.getRequiredLanguagesJSONObject().equals("{}") || jobVacancy.getRequiredLanguagesJSONObject().isEmpty())) {

            jobVacancyDetailsRequirements.setVisibility(View.GONE);
        }

        if (jobVacancy.getDescription() == null) {

            jobVacancyDetailsDescription.setVisibility(View.GONE);
            jobVacancy.setDescription(new String(""));

        } else if (jobVacancy.getDescription().isEmpty()) {

            jobVacancyDetailsDescription.setVisibility(View.GONE);

        } else {

            // The description is parsed as HTML, so its markup is rendered rather than shown as
            // text.
            jobVacancyDetailsTextViewDescription.setText(Html.fromHtml(jobVacancy.getDescription()));
        }

        // Only here, after every section is set, does loading go false and the content appear,
        // which re-enables swipes and sharing.
        jobVacancyDetailsProgressBar.setVisibility(View.INVISIBLE);
        loading = false;
        jobVacancyDetailsMain.setVisibility(View.VISIBLE);
        jobVacancyDetailsStar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one line per language as "name - level", joined by newlines. Language codes are
     * lower-cased and looked up in codeToLanguage, level codes are looked up as received in
     * codeToLanguageProficiency, and either falls back to its raw value. For example keys "xx" and
     * "yy" with levels "a" and "b" and no table entries give "xx - a\nyy - b", in the map's key
     * order.
     */
    private String formatLanguagesMap(Map<String, String> map) {
      
        String formatedLanguagesMap = "";
        int cptDone = 0;
        for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {

            cptDone++;

            // The newline goes before every entry after the first, so the result never ends with
            // one.
            if (cptDone > 1 && cptDone <= map.size()) {

                formatedLanguagesMap += "\n";
            }

            String key = iterator.next().toString();
             
            String languageLevel;
          
            if (mappings.codeToLanguageProficiency.get(map.get(key).toString()) == null) {

                languageLevel = map.get(key).toString();

            } else {

                languageLevel = mappings.codeToLanguageProficiency.get(map.get(key).toString());
            }
          
            String languageName;
          
            if (mappings.codeToLanguage.containsKey(key.toLowerCase()))
                languageName = mappings.codeToLanguage.get(key.toLowerCase());
            else
                languageName = key;
          
            formatedLanguagesMap += languageName + " - " + languageLevel;
        }
      
        return formatedLanguagesMap;
    }

    /**
     * Up navigation closes the screen; the share item starts URL shortening for the vacancy's url,
     * and the result or error arrives in the TinyUrl callbacks above.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean toReturn = true;
        switch (item.getItemId()) {

        case android.R.id.home:

            finish();
            break;

        case R.id.actionbar_jobvacancy_bt_share:


            // Sharing waits until the vacancy is shown, because until then jobVacancy may be the
            // id-only object built in onCreate, without a url.
            if (!loading && !intentLoading) {

                // The flag is cleared in onResume, when the user comes back from the launched
                // screen, or when the URL cannot be shortened.
                intentLoading = true;

                TinyUrlClientAsyncTask task = new TinyUrlClientAsyncTask(this, this);
                task.execute(jobVacancy.getUrl());
            }
            break;

        default:
            toReturn = super.onOptionsItemSelected(item);
            break;
        }
        return toReturn;
    }

    /**
     * Toggles the favourite state of the shown vacancy according to its current favourite flag.
     */
    public void onStarIconClick(View v) {

        if (!jobVacancy.getFavorite()) {

            addFavouriteToDatabase();

        } else {

            removeFavouriteFromDatabase();
        }
    }

    /**
     * Only the employer row is handled; it opens EmployerDetailsActivity with the employer's name,
     * contact person, address, phone, fax and email as extras, and any other view id does nothing.
     */
    public void onActionButtonClick(View v) {

        Intent iNextActivity = null;
        Bundle outBundle = new Bundle();
        switch (v.getId()) {

        case R.id.jobVacancyDetailsEmployer:

            // intentLoading blocks a second launch from quick repeated taps until onResume clears
            // it.
            if (!intentLoading) {

                intentLoading = true;

                iNextActivity = new Intent(getApplicationContext(), EmployerDetailsActivity.class);
                outBundle.putString("name", jobVacancy.getEmployerName());
                outBundle.putString("contactPerson", jobVacancy.getEmployerContactPerson());
                outBundle.putString("address", jobVacancy.getEmployerAddress());
                outBundle.putString("phone", jobVacancy.getEmployerPhone());
                outBundle.putString("fax", jobVacancy.getEmployerFax());
                outBundle.putString("email", jobVacancy.getEmployerEmail());
                iNextActivity.putExtras(outBundle);
                startActivity(iNextActivity);
            }
        }
    }

    /**
     * These gesture callbacks report nothing handled; only onFling acts on a gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Steps through arrayListJobvacancies on horizontal flings: right to left moves to the next
     * vacancy, left to right to the previous one. Flings are ignored while loading and when the
     * finger moved vertically more than SWIPE_MAX_OFF_PATH. A horizontal fling needs both
     * SWIPE_MIN_DISTANCE of travel and SWIPE_THRESHOLD_VELOCITY of horizontal speed. Returns true
     * only when the position changed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        Boolean toReturn = false;
      
        if (loading) {

            toReturn = false;

        } else if (Math.abs(e1.getY() - e2.getY()) > EuresJobConstants.SWIPE_MAX_OFF_PATH) { // Y coordinate (up, down)

            toReturn = false;

        } else if ((e1.getX() - e2.getX()) > EuresJobConstants.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > EuresJobConstants.SWIPE_THRESHOLD_VELOCITY) { // X coordinate (right to left)

            // With countJv 3 of 5, this moves to position 4 and shows list index 3; at position 5
            // the fling is ignored.
            if (countJv < totalJv) {

                // loading is set before the redraw or fetch, so a second fling cannot move again
                // until the new vacancy is shown.
                loading = true;
                countJv++;
                jobVacancy = arrayListJobvacancies.get(countJv - 1);

                jobVacancyDetailsTextViewMainTitle.setText(this.getResources().getString(R.string.jobvacancydetails_label_jobvacancy) + " ( " + countJv + " / " + totalJv + " )");

                // A favourite entry already holds its data and is drawn at once; any other entry
                // is fetched from the server by its ids.
                if (jobVacancy.getFavorite()) {

                    jobVacancyDetailsStar.setImageResource(android.R.drawable.btn_star_big_on);
                    updateJobVacancyFields();

                } else {

                    jobVacancyDetailsStar.setImageResource(android.R.drawable.btn_star_big_off);
                    callEuresMobileServices();
                }

                toReturn = true;
            }

        } else if ((e2.getX() - e1.getX()) > EuresJobConstants.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > EuresJobConstants.SWIPE_THRESHOLD_VELOCITY) { // X coordinate (left to right)

            // Position 1 is the first vacancy, so a left-to-right fling there does nothing.
            if (countJv > 1) {

                loading = true;
                countJv--;
                jobVacancy = arrayListJobvacancies.get(countJv - 1);

                jobVacancyDetailsTextViewMainTitle.setText(this.getResources().getString(R.string.jobvacancydetails_label_jobvacancy) + " ( " + countJv + " / " + totalJv + " )");

                if (jobVacancy.getFavorite()) {

                    jobVacancyDetailsStar.setImageResource(android.R.drawable.btn_star_big_on);
                    updateJobVacancyFields();

                } else {

                    jobVacancyDetailsStar.setImageResource(android.R.drawable.btn_star_big_off);
                    callEuresMobileServices();
                }

                toReturn = true;
            }

        } else if ((e1.getY() - e2.getY()) > EuresJobConstants.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > EuresJobConstants.SWIPE_THRESHOLD_VELOCITY) { // Y coordinate (down to up)

            // Vertical flings leave the event unhandled, as does any fling matching no branch.
            toReturn = false;

        } else if ((e2.getY() - e1.getY()) > EuresJobConstants.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > EuresJobConstants.SWIPE_THRESHOLD_VELOCITY) { // Y coordinate (up to down)

            toReturn = false;
        }

        return toReturn;
    }

    /**
     * Stores the shown vacancy as a favourite unless the table already holds MAX_FAVOURITES
     * entries; in that case an alert is shown and nothing else changes. The saved date is the
     * current time in whole seconds since the epoch, as a string. On success the database id is
     * kept in jobVacancy, the star turns on, and the list entry at countJv - 1 is replaced by this
     * object, so swiping back to it draws it without a fetch.
     */
    private void addFavouriteToDatabase() {

        Long tsLong = System.currentTimeMillis() / 1000;
        String timeStamp = tsLong.toString();
        jobVacancy.setDateSaved(timeStamp);

        daoFavourites.open();
      
        if (daoFavourites.getTotalFavourites() >= EuresJobConstants.MAX_FAVOURITES) {

            new AlertDialogHelper(this).showAlertDialog(EuresJobConstants.ERROR_FAVOURITES_FULL);

        } else {

            jobVacancy.setId(daoFavourites.insertFavourite(jobVacancy));
            jobVacancyDetailsStar.setImageResource(android.R.drawable.btn_star_big_on);
            jobVacancy.setFavorite(true);

            // Adding at countJv - 1 pushes the old entry to countJv, which the next line removes.
            // With countJv 2, the new object goes to index 1 and the old one, moved to index 2, is
            // dropped.
            arrayListJobvacancies.add(countJv - 1, jobVacancy);
            arrayListJobvacancies.remove(countJv);
        }

        // The DAO is closed on both paths, full or not.
        daoFavourites.close();
    }

    /**
     * Deletes the shown vacancy from favourites, clears its id and flag, turns the star off and
     * marks its list entry as not favourite, so a later swipe to it fetches it from the server.
     * When the screen was opened from favourites ("fav"), this happens only after the user
     * confirms, and the screen then closes. Otherwise it happens at once and the screen stays.
     */
    private void removeFavouriteFromDatabase() {

        if (caller.equals("fav")) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(R.string.alert_question_confirm_deletion);
            alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });
            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        daoFavourites.open();
                        daoFavourites.deleteFavourite(jobVacancy);
                        daoFavourites.close();
                        jobVacancy.setId(0);
                        jobVacancy.setFavorite(false);

                        jobVacancyDetailsStar.setImageResource(android.R.drawable.btn_star_big_off);
                        // Marking the list entry keeps it in step with jobVacancy when the two are
                        // different objects, such as after a server fetch replaced jobVacancy.
                        arrayListJobvacancies.get(countJv - 1).setFavorite(false);

                        finish();
                    }
                });

            alertDialog.show();

        } else {

            daoFavourites.open();
            daoFavourites.deleteFavourite(jobVacancy);
            daoFavourites.close();
            jobVacancy.setId(0);
            jobVacancy.setFavorite(false);

            jobVacancyDetailsStar.setImageResource(android.R.drawable.btn_star_big_off);
            arrayListJobvacancies.get(countJv - 1).setFavorite(false);
        }
    }

    /**
     * Touches outside the scroll view go to the gesture detector too, and are reported as
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {

        gestureDetector.onTouchEvent(me);
      
        return true;
    }
}
