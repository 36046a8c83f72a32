/*
 * Shows the saved favourite job vacancies and lets the user open or delete them. Each time the
 * screen resumes, the list is reloaded from the favourites database, sorted by date saved, and
 * bound to a new adapter. A tap starts the details screen with the vacancy's fields and the whole
 * list. A confirmed trash tap removes the entry from the database and from the in-memory list. The
 * list view and the detail and delete actions all read the same favouriteList field.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.adapters.ListFavouriteAdapter;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.JobVacancy;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.parcelables.ArrayListJobvacancies;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;
import eu.europa.ec.dgempl.eures.android.euresjobs.database.dao.DAOFavourites;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.AlertDialogHelper;
import eu.europa.ec.dgempl.eures.android.euresjobs.utils.ArrayListSorter;

public class FavouritesActivity extends SherlockActivity {

    private ListView favouritesListViewFavourites;

    private DAOFavourites daoFavourites;
    /**
     * Holds the list currently bound to the adapter, so list positions and trash-icon tags index
     * into it directly. It becomes null when the database returns no favourites.
     */
    private ArrayListJobvacancies favouriteList;

    private ListFavouriteAdapter listFavouriteAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);

        daoFavourites = new DAOFavourites(this);
        favouriteList = new ArrayListJobvacancies();

        favouritesListViewFavourites = (ListView)findViewById(R.id.favouritesListViewFavourites);

        favouritesListViewFavourites.setClickable(true);
        // The handler reads favouriteList when it is clicked, not when it is created, so it always
        // sends the list loaded by the latest populateList call.
        favouritesListViewFavourites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                JobVacancy jobVacancy = (JobVacancy) parent.getAdapter().getItem(position);

                Intent i = new Intent(FavouritesActivity.this, JobVacancyDetailsActivity.class);

                //Send Data
                i.putExtra("favorite", true);
                i.putExtra("dbid", jobVacancy.getId());
                i.putExtra("source", jobVacancy.getSource());
                i.putExtra("url", jobVacancy.getUrl());
                i.putExtra("jvid", jobVacancy.getJvId());
                i.putExtra("euresflag", jobVacancy.getEuresFlag());
                i.putExtra("title", jobVacancy.getTitle());
                i.putExtra("contracttype", jobVacancy.getContractType());
                i.putExtra("country", jobVacancy.getCountry());
                i.putExtra("region", jobVacancy.getRegion());
                i.putExtra("datepublished", jobVacancy.getDatePublished());
                i.putExtra("contact", jobVacancy.getContact());
                i.putExtra("howtoapply", jobVacancy.getHowToApply());
                i.putExtra("experience", jobVacancy.getExperience());
                i.putExtra("drivinglicence", jobVacancy.getDrivingLicence());
                i.putExtra("education", jobVacancy.getEducation());
                i.putExtra("requiredlanguages", jobVacancy.getRequiredLanguages());
                i.putExtra("requiredlanguagesjson", jobVacancy.getRequiredLanguagesJSONObject().toString());
                i.putExtra("description", jobVacancy.getDescription());
                i.putExtra("employername", jobVacancy.getEmployerName());
                i.putExtra("contactperson", jobVacancy.getEmployerContactPerson());
                i.putExtra("address", jobVacancy.getEmployerAddress());
                i.putExtra("phone", jobVacancy.getEmployerPhone());
                i.putExtra("fax", jobVacancy.getEmployerFax());
                i.putExtra("email", jobVacancy.getEmployerEmail());

                // Send Favourite List and Amount of Jobs:
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("jvlist", favouriteList);
                // The position is turned from 0-based to 1-based: tapping the third row sends 3.
                mBundle.putInt("countjv", position + 1);
                mBundle.putString("caller", "fav");
                i.putExtras(mBundle);

                startActivity(i);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume, not only in onCreate, keeps the list current when favourites
        // change while this screen is in the background.
        populateList();

    }

    public void onMenuButtonClick(View view){

        // Each button opens its section with the same flags and then finishes this screen. With
        // FLAG_ACTIVITY_CLEAR_TOP, an existing instance of the target further down the stack is
        // brought forward and the activities above it are cleared. Together with NO_ANIMATION and
        // overridePendingTransition(0,0), the switch shows no transition. Unknown view ids do
        // nothing.
        switch(view.getId()){
            case R.id.favouritesMenuButtonJobSearch:
                Intent intentJobSearch = new Intent(this,JobSearchActivity.class);
                intentJobSearch.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intentJobSearch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentJobSearch);
                overridePendingTransition(0,0);
                finish();
                break;
            case R.id.favouritesMenuButtonEuresAdvisers:
                Intent intentEuresAdvisers = new Intent(this,EuresAdvisersActivity.class);
                intentEuresAdvisers.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intentEuresAdvisers.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentEuresAdvisers);
                overridePendingTransition(0,0);
                finish();
                break;
            case R.id.favouritesMenuButtonUpcomingEvents:
                Intent intentUpcomingEvents = new Intent(this,UpcomingEventsActivity.class);
                intentUpcomingEvents.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intentUpcomingEvents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentUpcomingEvents);
                overridePendingTransition(0,0);
                finish();
                break;
            case R.id.favouritesMenuButtonAbout:
                Intent intentAbout = new Intent(this,AboutActivity.class);
                intentAbout.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intentAbout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentAbout);
                overridePendingTransition(0,0);
                finish();
                break;
            default :break;
        }
    }

    /**
     * Opens the database connection only for the read and closes it right after, so no connection
     * stays open between resumes.
     */
    private void populateList(){

        daoFavourites.open();

        favouriteList = daoFavourites.getAllFavourites();

        daoFavourites.close();

        if (favouriteList != null){
            ArrayListSorter sorter = new ArrayListSorter();
            // Sorting happens before the adapter is built, so the row order matches the index
            // order that clicks and trash tags use.
            sorter.sortFavouriteListByDateSaved(favouriteList);
            listFavouriteAdapter = new ListFavouriteAdapter(this,favouriteList);
            favouritesListViewFavourites.setAdapter(null);
            favouritesListViewFavourites.setAdapter(listFavouriteAdapter);
        } else {
            favouritesListViewFavourites.setAdapter(null);
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
            alertDialogHelper.showAlertDialog(EuresJobConstants.INFO_FAVOURITES_EMPTY);
        }

    }

    /**
     * Asks for confirmation before deleting. Nothing changes unless the positive button is
     * pressed.
     */
    public void onTrashIconClick(final View view){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(R.string.alert_question_confirm_deletion);
        //Cancel
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        //OK
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The trash view's tag must hold an Integer index into favouriteList. The tag is
                // read only after the user confirms.
                final int position = ((Integer) view.getTag()).intValue();

                JobVacancy clickedJobVacancy = favouriteList.get(position);

                deleteFavouriteAndUpdateList(clickedJobVacancy, position);

            }
        });

        alertDialog.show();

    }

    /**
     * The row is deleted from the database first and then removed from the in-memory list by
     * index. Because position is an int, remove drops the element at that index rather than
     * matching an object. A fresh adapter is then bound so the list view shows the shorter list.
     */
    public void deleteFavouriteAndUpdateList(JobVacancy clickedJobVacancy, int position){
        daoFavourites.open();
        daoFavourites.deleteFavourite(clickedJobVacancy);
        daoFavourites.close();

        favouriteList.remove(position);

        listFavouriteAdapter = new ListFavouriteAdapter(this,favouriteList);

        favouritesListViewFavourites.setAdapter(null);
        favouritesListViewFavourites.setAdapter(listFavouriteAdapter);
    }
}
