/*
 * Tests the event list, the event browser and the event menu against the data server that
 * ServerTest provides, plus the sorting and filtering rules of EventList on hand-built events.
 * Screen tests start an activity and collect its fragments of one type with fragments. They
 * compare event labels through titles, then click a row and check which activity opened and what
 * App holds afterwards. eventListRules dates its events relative to the current time, so past and
 * upcoming keep their split whenever the test runs.
 */
package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;

import app.results.EventData;
import app.results.EventList;
import app.results.MenuItem2;
import app.ui.EventListFragment;
import app.ui.EventBrowserFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;
import dk.jaldedex.common.data.App;
import dk.jaldedex.ultimatelive.Screens;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dk.jaldedex.ultimatelive.ServerTest;

/** The event list, the UltimateLive event browser and the event menu, against the data server. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest extends ServerTest {
    /**
     * Collects every fragment of the given type in the order the fragment manager lists them;
     * callers take index 0 as the first tab. Returns an empty list when none match.
     */
    private static <T extends Fragment> List<T> fragments(androidx.fragment.app.FragmentActivity activity, Class<T> cls) {
        List<T> list = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f))
                list.add(cls.cast(f));
        return list;
    }

    /**
     * Maps events to their labels so a whole list can be compared as one string such as "[e2,
     * e1]".
     */
    private static List<String> titles(List<EventData> events) {
        List<String> titles = new ArrayList<>();
        for (EventData e : events)
            titles.add(e.eventLabel);
        return titles;
    }

    @Test
    public void eventListSplitsUpcomingAndPastAndOpensResults() {
        EventListActivity list = Screens.start(EventListActivity.class, new Intent());
        List<EventListFragment> tabs = fragments(list, EventListFragment.class);
        // The first tab holds the upcoming events and the second the past ones, one event each in
        // the server's data.
        assertEquals("[Aarhus City Night Run]", titles(tabs.get(0).adapter.events).toString());
        assertEquals("[Copenhagen Half Marathon]", titles(tabs.get(1).adapter.events).toString());

        // Clicking the upcoming event opens its results and makes it App.currentEvent, whose id is
        // checked next.
        tabs.get(0).onItemClick(null, null, 0, 0);
        assertEquals(ResultActivity.class.getName(), Screens.nextStarted(list));
        assertEquals(1002, App.currentEvent.eventId);
        // The analytics event is found in the log output Robolectric captured under the
        // FirebaseAnalytics tag.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("item_list_id=events_item_upcoming"))); // the first tab lists the upcoming events
    }

    @Test
    public void eventBrowserSubscribesOnceAndOpensTheEventMenu() {
        ULEventsActivity browser = Screens.start(ULEventsActivity.class, new Intent());
        // Index 1 is taken as the by-nation tab; the row is found by its label, so the test does
        // not depend on its position.
        EventBrowserFragment byNation = fragments(browser, EventBrowserFragment.class).get(1);
        byNation.onItemClick(null, null, titles(byNation.adapter.events).indexOf("Aarhus City Night Run"), 0);
        Screens.settle();
        assertEquals(MenuBarActivity.class.getName(), Screens.nextStarted(browser));
        // Opening the event subscribes to the topic "event_" plus its id and stores the same key
        // as true in preferences.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("event_1002"));
        assertTrue(App.getPreferences().getBoolean("event_1002", false));
    }

    @Test
    public void eventMenuRowsOpenTheirScreens() {
        // The menu is started with event 1001 set as the current event by hand, without passing
        // through the event list.
        App.loadEvents();
        App.currentEvent = App.eventList.findById(1001);
        MenuBarActivity menu = Screens.start(MenuBarActivity.class, new Intent());
        assertEquals("Results", ((MenuItem2) menu.adapter.getItem(0)).title);
        menu.onItemClick(null, null, 0, 0);
        assertEquals(ResultActivity.class.getName(), Screens.nextStarted(menu));
    }

    @Test
    public void withoutNetworkTheAlertShows() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen show a dialog on start instead of a list.
        shadowOf(cm).setActiveNetworkInfo(null);
        Screens.start(EventListActivity.class, new Intent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static EventData event(int id, int daysFromNow, String nation, double lat) {
        // The date is now plus whole days in milliseconds. The L suffix keeps the product in long
        // arithmetic: -40 days is -3,456,000,000 ms, which is beyond int range.
        EventData e = new EventData(id, new Date(System.currentTimeMillis() + daysFromNow * 86400000L));
        e.eventLabel = "e" + id;
        e.nation = nation;
        // Longitude is fixed at 10 for every event, so distances between them differ only by
        // latitude.
        e.location = new LatLng(lat, 10);
        return e;
    }

    @Test
    public void eventListRules() {
        EventList list = new EventList();
        list.addEvent(event(1, -40, "DK", 56));
        list.addEvent(event(2, -3, "SE", 59));
        list.addEvent(event(3, 10, "DK", 55));
        list.addEvent(event(4, 2, "DK", 50));
        // Past events come newest first (e2, three days ago, before e1, forty days ago); upcoming
        // come soonest first (e4 in two days before e3 in ten).
        assertEquals("[e2, e1]", titles(list.getPast(false)).toString());
        assertEquals("[e4, e3]", titles(list.getUpcoming(false)).toString());
        // The second argument widens the span of days taken: 30 leaves out e1 at forty days ago,
        // while 250 takes it in. e2 is dropped both times since its nation is SE, and the result
        // stays in date order.
        assertEquals("[e4, e3]", titles(list.getEventsOfType("DK", 30)).toString());
        assertEquals("[e1, e4, e3]", titles(list.getEventsOfType("DK", 250)).toString());
        // Only e3 and e4 come back, e3 at latitude 55 before e4 at 50, so the nearer event leads.
        // e1 at 56 lies even closer yet is absent, like the other past event.
        Location aarhus = new Location("test");
        aarhus.setLatitude(56.1);
        aarhus.setLongitude(10);
        assertEquals("[e3, e4]", titles(list.getNearby(aarhus)).toString());
    }
}
