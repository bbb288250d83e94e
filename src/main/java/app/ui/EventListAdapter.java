/*
 * Adapter for the sticky-header event list. Each row shows the date range, the title and a sport
 * and location line, and headers group consecutive events by a key built from the start date. The
 * key is the year, plus the month times 1000 when groupByYear is true. getHeaderId and
 * computeSectionPositions use the same formula, so headers and row striping change together.
 * sectionPositions holds each row's index within its group, and even and odd indexes get
 * alternating background colors. setEvents swaps the list and recomputes the positions; events
 * with equal keys are expected to sit next to each other.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.metrics.DateUtils;
import app.res.ColorResources;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.EventData;

import dk.jaldedex.common.data.App;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class EventListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    public final LayoutInflater inflater;

    public Context context;

    /**
     * Shown list; replace it only through setEvents so sectionPositions stays the same length.
     */
    public List<EventData> events;

    /**
     * Index of each event within its run of equal section keys, parallel to events.
     */
    public List<Integer> sectionPositions;
    public boolean groupByYear;

    public class HeaderViewHolder
    {
        public TextView label;
    }

    public class EventViewHolder
    {
        public TextView date;

        public TextView title;

        public TextView description;
    }

    public EventListAdapter(Context context, List<EventData> events, boolean groupByYear) {
        this.context = context;
        this.events = events;
        this.groupByYear = groupByYear;
        this.sectionPositions = computeSectionPositions(events);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Walks the events in order, restarting the counter at 0 when the key differs from the
     * previous event's key and incrementing it otherwise. Keys 2023, 2023, 2024 give 0, 1, 0; with
     * groupByYear, month 3 of 2024 gives key 5024. Only adjacent equal keys share a run, and the
     * initial 0 makes the first event start a run for any nonzero key.
     */
    public List<Integer> computeSectionPositions(List<EventData> events) {

        int lastYear = 0;
        int currentPos = 0;
        List<Integer> positions = new ArrayList<>();
        for (EventData eventData : events) {

            int sectionKey = DateUtils.yearOf(eventData.startDate);
            if (groupByYear) {
                sectionKey += DateUtils.monthOf(eventData.startDate)*1000;
            }

            if (sectionKey != lastYear) {
                lastYear = sectionKey;
                currentPos = 0;
            } else {
                currentPos++;
            }

            positions.add(currentPos);
        }
        return positions;
    }

    // Replaces the events and refreshes the list
    public void setEvents(List<EventData> events) {
        // Positions are recomputed before the notify call, so getView never pairs new events with
        // old stripe indexes.
        this.events = events;
        this.sectionPositions = computeSectionPositions(events);
        if (this.events != null) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        return events.size();
    }

    /**
     * Must use the same key as computeSectionPositions, so that a new header coincides with the
     * stripe counter restarting.
     */
    @Override
    public long getHeaderId(int position) {
        EventData event = events.get(position);
        int sectionKey = DateUtils.yearOf(event.startDate);
        if (groupByYear) {
            sectionKey += DateUtils.monthOf(event.startDate) * 1000;
        }
        return sectionKey;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(LayoutRes.list_header, parent, false);
            holder.label = convertView.findViewById(ResourceIds.listHeader);
            convertView.setTag(holder);
        } else {
           holder = (HeaderViewHolder) convertView.getTag();
        }

        EventData event = events.get(position);
        // Grouped headers show month and year; otherwise they show day and month.
        holder.label.setText(groupByYear ? DateUtils.monthYearTitle(event.startDate) : DateUtils.formatDayMonth(event.startDate));

        return convertView;
    }


    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EventViewHolder holder;
        if (convertView == null) {
            holder = new EventViewHolder();
            convertView = inflater.inflate(LayoutRes.event_item, parent, false);

            holder.date = convertView.findViewById(ResourceIds.eventDate);
            holder.title = convertView.findViewById(ResourceIds.eventTitle);
            holder.description = convertView.findViewById(ResourceIds.eventDescription);

            convertView.setTag(holder);
        } else {
            holder = (EventViewHolder) convertView.getTag();
        }

        // Alternates row colors within each header group: the first row uses cellBack1, the second
        // cellBack2, and so on.
        long section = ((long)sectionPositions.get(position) % 2);
        convertView.setBackgroundColor(context.getResources().getColor(section == 0 ? ColorResources.cellBack1 : ColorResources.cellBack2));

        EventData event = events.get(position);
        holder.date.setText(event.getDateRangeText());
        holder.title.setText(event.eventLabel);
        int sportLabel;
        // Category ids 1 to 12 and 100 have their own sport labels; any other id falls back to the
        // sport0 label.
        switch (event.categoryId) {
            case 1: sportLabel = StringIds.ultimatelive_sport1; break;
            case 2: sportLabel = StringIds.ultimatelive_sport2; break;
            case 3: sportLabel = StringIds.ultimatelive_sport3; break;
            case 4: sportLabel = StringIds.ultimatelive_sport4; break;
            case 5: sportLabel = StringIds.ultimatelive_sport5; break;
            case 6: sportLabel = StringIds.ultimatelive_sport6; break;
            case 7: sportLabel = StringIds.ultimatelive_sport7; break;
            case 8: sportLabel = StringIds.ultimatelive_sport8; break;
            case 9: sportLabel = StringIds.ultimatelive_sport9; break;
            case 10: sportLabel = StringIds.ultimatelive_sport10; break;
            case 11: sportLabel = StringIds.ultimatelive_sport11; break;
            case 12: sportLabel = StringIds.ultimatelive_sport12; break;
            case 100: sportLabel = StringIds.ultimatelive_sport100; break;
            default: sportLabel = StringIds.ultimatelive_sport0; break;
        }
        String sportTitle = App.getString(sportLabel);
        // The location is appended after a comma only when it is non-empty.
        holder.description.setText(event.locationName.length() > 0 ? String.format("%s, %s", sportTitle, event.locationName) : sportTitle);

        return convertView;
    }
}
