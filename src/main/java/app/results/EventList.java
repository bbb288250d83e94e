package app.results;

import java.util.ArrayList;
import java.util.List;

//
// Class EventList. The events of one results API reply and their common settings.
//
public class EventList {
    public List<EventData> events = new ArrayList<>();
    public Settings company = new Settings();

    public void addEvent(EventData event) {
        events.add(event);
    }
}
