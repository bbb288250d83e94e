/*
 * Holds the events of one reply together with their shared Settings, and builds filtered,
 * date-sorted lists from them: past, upcoming, nearest upcoming and per nation. Events without a
 * startDate are left out of every list. Each list is a fresh copy, so callers may re-sort it
 * without changing events.
 */
package app.results;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import app.metrics.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//
// Class EventList. The events of one results API reply and their common settings.
//
public class EventList implements Parcelable {
    public List<EventData> events = new ArrayList<>();
    public Settings settings = new Settings();

    public EventList() {
    }

    public EventList(Parcel in) {
        // Reads into the existing list, in the order writeToParcel wrote it.
        in.readList(events, EventData.class.getClassLoader());
        settings = in.readParcelable(Settings.class.getClassLoader());
        // After unparcelling, every event's settings field is pointed at the one Settings object
        // read here.
        for (EventData event : events)
            event.settings = settings;
    }

    public void addEvent(EventData event) {
        events.add(event);
    }

    public EventData findById(int eventId) {
        for (EventData event : events)
            if (event.eventId == eventId)
                return event;
        return null;
    }

    private static boolean isOver(EventData event) {
        // With an end date an event is over once that passes; without one, a day (86400 s) after
        // its start. Example: started 25 hours ago, no end: -90000 < -86400, so over. No start and
        // no end means not over.
        return event.endDate != null ? DateUtils.secondsFromNow(event.endDate) < 0
                : event.startDate != null && DateUtils.secondsFromNow(event.startDate) < -86400;
    }

    private List<EventData> sorted(boolean past, boolean newestFirst) {
        List<EventData> list = new ArrayList<>();
        // Filtering on startDate first keeps the date comparator below free of nulls.
        for (EventData event : events)
            if (event.startDate != null && isOver(event) == past)
                list.add(event);
        Comparator<EventData> byDate = Comparator.comparing(e -> e.startDate);
        Collections.sort(list, newestFirst ? byDate.reversed() : byDate);
        return list;
    }

    // The events that are over, newest first
    public List<EventData> getPast(boolean refresh) {
        return sorted(true, true);
    }

    // The events that are running or still to come, soonest first
    public List<EventData> getUpcoming(boolean refresh) {
        return sorted(false, false);
    }

    // The events still to come, nearest to the location first
    public List<EventData> getNearby(final Location location) {
        List<EventData> list = getUpcoming(false);
        // Events without a location get Double.MAX_VALUE and sort last; the sort is stable, so
        // ties keep date order. A null location leaves the date order.
        if (location != null)
            Collections.sort(list, Comparator.comparingDouble(e -> e.location == null ? Double.MAX_VALUE : distance(location, e)));
        return list;
    }

    private static float distance(Location location, EventData event) {
        float[] result = new float[1];
        // distanceBetween writes the distance in metres into result[0].
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), event.location.latitude, event.location.longitude, result);
        return result[0];
    }

    // The events of a nation (empty: all) that are to come or ended at most historyDays ago, soonest first
    public List<EventData> getEventsOfType(String nation, int historyDays) {
        List<EventData> list = new ArrayList<>();
        // An empty or null nation matches all. An event is kept while its end (or start, if no
        // end) is later than historyDays ago: with 7, anything newer than 604800 s back. The
        // product is taken in long.
        for (EventData event : events)
            if ((nation == null || nation.length() == 0 || nation.equals(event.getNationLabel())) && event.startDate != null
                    && DateUtils.secondsFromNow(event.endDate != null ? event.endDate : event.startDate) > -historyDays * 86400L)
                list.add(event);
        Collections.sort(list, Comparator.comparing(e -> e.startDate));
        return list;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeList(events);
        out.writeParcelable(settings, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EventList> CREATOR = new Creator<EventList>() {
        @Override
        public EventList createFromParcel(Parcel in) {
            return new EventList(in);
        }

        @Override
        public EventList[] newArray(int size) {
            return new EventList[size];
        }
    };
}
