/*
 * Supplies a sticky-header list of a member's event records: one row per ItemRecord, with headers
 * grouped by the year of each record's date. reload replaces the list and refreshes the views.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.metrics.DateUtils;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.results.ItemRecord;
import app.results.Participant;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/*
 * A member's events, by year: the event, its date, the distance and (for a result) the time and rank.
 */
public class MyEventsListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final LayoutInflater mInflater;
    private List<ItemRecord> mEvents;

    public MyEventsListAdapter(Context context, List<ItemRecord> events, boolean groupByYear) {
        mInflater = LayoutInflater.from(context);
        // A null list is kept as an empty one, so counts and lookups never see null.
        mEvents = events != null ? events : new ArrayList<ItemRecord>();
    }

    public void reload(List<ItemRecord> events) {
        mEvents = events != null ? events : new ArrayList<ItemRecord>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEvents.size();
    }

    @Override
    public Object getItem(int position) {
        return mEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(LayoutRes.event_item, parent, false);
        ItemRecord record = mEvents.get(position);
        ((TextView) view.findViewById(ResourceIds.eventTitle)).setText(record.name);
        ((TextView) view.findViewById(ResourceIds.eventDate)).setText(record.date != null ? DateUtils.formatDayMonth(record.date) : "");
        ((TextView) view.findViewById(ResourceIds.eventDescription)).setText(record.time > 0
                ? String.format("%s  %s  #%d", record.distanceTitle, Participant.formatTime(record.time), record.rank) : record.distanceTitle);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        ItemRecord record = mEvents.get(position);
        // The year is the header id, so neighbouring records with equal ids share one header;
        // undated records get 0.
        return record.date != null ? DateUtils.yearOf(record.date) : 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(LayoutRes.list_header, parent, false);
        ((TextView) view.findViewById(ResourceIds.listHeader)).setText(String.valueOf(getHeaderId(position)));
        return view;
    }
}
