/*
 * Shows each Event of a list as one row with its title, its country in brackets and its date span.
 * getView reuses a recycled row view when given one and otherwise inflates the event row layout.
 * It then fills both text views from the event at the requested position.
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
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Event;

import java.util.ArrayList;

/**
 * A BaseAdapter that has as input an array-list of {@link Event} and transforms them into view rows.
 */
public class ListEventAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<Event> arrayListEvents;

    public ListEventAdapter(SherlockActivity activity, ArrayList<Event> arrayListEvents) {
        this.arrayListEvents = arrayListEvents;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayListEvents.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayListEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Only a new row is inflated; a recycled row keeps its views and has its texts overwritten
        // below.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_event_row, null);
        }

        TextView listEventNameTextView = (TextView) vi.findViewById(R.id.listEventNameTextView);
        TextView listEventDatesTextView = (TextView) vi.findViewById(R.id.listEventDatesTextView);

        Event event = new Event();

        event = arrayListEvents.get(position);

        // For a title T and a country C the row reads "T (C)".
        listEventNameTextView.setText(event.getTitle() + " (" + event.getCountry() + ")");

        String dates = event.getStartDate();

        System.out.println("End Date : " + event.getEndDate());
        // With start A and end B the dates read "A - B", while an empty end date leaves just "A".
        if (!event.getEndDate().isEmpty()) {
            dates += " - " + event.getEndDate();
        }
        listEventDatesTextView.setText(dates);

        return vi;
    }
}
