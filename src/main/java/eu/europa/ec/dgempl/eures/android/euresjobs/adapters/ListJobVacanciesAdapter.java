/*
 * Shows search-result JobVacancy items as rows with a title, a source, an EURES flag icon and a
 * star icon that reflects favourite state. getView reuses or inflates the row, tags the star with
 * its position, and resets the icons and the title size. It then adjusts them for each vacancy: a
 * PES id of "0" hides both icons and enlarges the title, the star image follows getFavorite, and
 * the flag is hidden when the EURES flag is false.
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
 * A BaseAdapter that has as an input an array-list of {@link JobVacancy} and transform them into view rows.
 */
public class ListJobVacanciesAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<JobVacancy> arrayListVacancies;

    public ListJobVacanciesAdapter(SherlockActivity activity, ArrayList<JobVacancy> arrayListVacancies) {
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
            vi = inflater.inflate(R.layout.list_jobvacancies_row, null);
        }

        TextView listVacanciesNameTextView = (TextView) vi.findViewById(R.id.listVacanciesNameTextView);
        TextView listVacanciesSourceTextView = (TextView) vi.findViewById(R.id.listVacanciesSourceTextView);

        ImageView listVacanciesImageViewFlag = (ImageView) vi.findViewById(R.id.imageViewFlag);
        ImageView listVacanciesImageViewStarButton = (ImageView) vi.findViewById(R.id.imageViewStarButton);
        // The tag carries the row position, so code reading the star's tag can find which vacancy
        // was tapped.
        listVacanciesImageViewStarButton.setTag(position);

        // A recycled row may come from a "0" row whose icons were set GONE, or from a non-EURES
        // row, so both icons are made visible again first; the title size is reset below for the
        // same reason.
        listVacanciesImageViewFlag.setVisibility(View.VISIBLE);
        listVacanciesImageViewStarButton.setVisibility(View.VISIBLE);

        JobVacancy jobVacancy = new JobVacancy();

        jobVacancy = arrayListVacancies.get(position);

        listVacanciesNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        // Example: a vacancy whose PES id is "0" gets no star, no flag and a 20dip title, while
        // any other id keeps both icons and the 15dip size.
        if (jobVacancy.getPesId().equals("0")) {
            listVacanciesImageViewStarButton.setVisibility(View.GONE);
            listVacanciesImageViewFlag.setVisibility(View.GONE);

            listVacanciesNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }

        // Both branches set an image, so a recycled row never keeps the star state of the vacancy
        // it showed before.
        if (!jobVacancy.getFavorite()) {
            listVacanciesImageViewStarButton.setImageResource(android.R.drawable.btn_star_big_off);
        } else {
            listVacanciesImageViewStarButton.setImageResource(android.R.drawable.btn_star_big_on);

        }

        listVacanciesImageViewFlag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialogHelper(v.getContext()).showAlertDialog(EuresJobConstants.INFO_EURES_FLAG);
            }
        });

        listVacanciesNameTextView.setText(jobVacancy.getTitle());
        listVacanciesSourceTextView.setText(jobVacancy.getSource());

        if (!jobVacancy.getEuresFlag()) {
            listVacanciesImageViewFlag.setVisibility(View.INVISIBLE);
        }

        return vi;
    }
}
