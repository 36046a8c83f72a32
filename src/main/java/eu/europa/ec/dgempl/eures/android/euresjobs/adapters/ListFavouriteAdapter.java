/*
 * Shows saved JobVacancy items as rows with a title, a source, an EURES flag icon and a trash
 * icon. getView reuses or inflates the favourites row and tags the trash icon with the row
 * position. It resets both icons to visible before deciding for each vacancy whether to hide the
 * flag. Tapping the flag opens an information dialog through AlertDialogHelper.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.JobVacancy;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.AlertDialogHelper;

import java.util.ArrayList;

/**
 * A BaseAdapter that has as input an array-list of {@link JobVacancy} and transform them into view rows.
 */
public class ListFavouriteAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<JobVacancy> arrayListVacancies;

    public ListFavouriteAdapter(SherlockActivity activity, ArrayList<JobVacancy> arrayListVacancies) {
        this.arrayListVacancies = arrayListVacancies;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayListVacancies.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayListVacancies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_favourites_row, null);
        }

        TextView listFavouritesNameTextView = (TextView) vi.findViewById(R.id.listFavouritesNameTextView);
        TextView listFavouritesSourceTextView = (TextView) vi.findViewById(R.id.listFavouritesSourceTextView);

        ImageView listFavouritesImageViewFlag = (ImageView) vi.findViewById(R.id.listFavouritesImageViewFlag);
        ImageView listFavouritesImageViewTrash = (ImageView) vi.findViewById(R.id.listFavouritesImageViewTrash);
        // Storing the position on the trash icon lets code that reads the view's tag map a tap
        // back to the vacancy in the list.
        listFavouritesImageViewTrash.setTag(position);

        // A recycled row may still carry a hidden flag from an earlier vacancy, so visibility is
        // reset here before the per-vacancy check below.
        listFavouritesImageViewFlag.setVisibility(View.VISIBLE);
        listFavouritesImageViewTrash.setVisibility(View.VISIBLE);

        JobVacancy jobVacancy = new JobVacancy();

        jobVacancy = arrayListVacancies.get(position);

        listFavouritesNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        // A new listener is attached on each bind; it only shows the fixed EURES flag information
        // and does not depend on the row's vacancy.
        listFavouritesImageViewFlag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialogHelper(v.getContext()).showAlertDialog(EuresJobConstants.INFO_EURES_FLAG);
            }
        });

        listFavouritesNameTextView.setText(jobVacancy.getTitle());
        listFavouritesSourceTextView.setText(jobVacancy.getSource());

        // INVISIBLE rather than GONE keeps the space the icon occupies in the row layout.
        if (!jobVacancy.getEuresFlag()) {
            listFavouritesImageViewFlag.setVisibility(View.INVISIBLE);
        }

        return vi;
    }
}
