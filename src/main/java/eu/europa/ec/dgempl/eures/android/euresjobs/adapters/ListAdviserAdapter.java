/*
 * Shows each Adviser of a list as one row giving the adviser's full name and a short list of
 * spoken languages. The list view asks getCount for the number of rows and getView for each row.
 * getView reuses a recycled row view when one is passed in, and fills it from the adviser at that
 * position.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Adviser;

import java.util.ArrayList;

/**
 * A BaseAdapter that has as an input an array-list of {@link Adviser} and transform them into view rows.
 */
public class ListAdviserAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The list is held as given, not copied, so changes to the caller's list show up on the next
     * getCount and getView.
     */
    private final ArrayList<Adviser> arrayListAdvisers;

    public ListAdviserAdapter(SherlockActivity activity, ArrayList<Adviser> arrayListAdvisers) {
        this.arrayListAdvisers = arrayListAdvisers;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayListAdvisers.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayListAdvisers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions and shift when items are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_adviser_row, null);
        }

        TextView listAdviserNameTextView = (TextView) vi.findViewById(R.id.listAdviserNameTextView);
        TextView listAdviserLanguagesTextView = (TextView) vi.findViewById(R.id.listAdviserLanguagesTextView);

        Adviser adviser = new Adviser();

        adviser = arrayListAdvisers.get(position);

        listAdviserNameTextView.setText(adviser.getFirstName() + " " + adviser.getLastName());
        listAdviserLanguagesTextView.setText(adviser.getSpokenLanguagesToShortList());

        return vi;
    }
}
