/*
 * Covers finding a participant and showing their result, with data from the server and an event
 * opened by openRunningEvent before each test. The search test walks from the event list to
 * results, to search and to a participant, passing each started intent on through Screens.next.
 * Other tests open the participant screen directly from intent extras, or from a push-style link
 * through the home screen. The last test checks the query URL that SearchLoader builds from event
 * settings.
 */
package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.metrics.ImageFileStore;
import app.res.ResourceIds;
import app.results.EventData;
import app.results.ResultEntry;
import app.results.SearchLoader;
import dk.jaldedex.common.data.App;
import dk.jaldedex.ultimatelive.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import dk.jaldedex.ultimatelive.ServerTest;

/** Participant search and the participant screen, against the data server. */
@RunWith(RobolectricTestRunner.class)
public class ParticipantTest extends ServerTest {
    /**
     * Event list screen opened in setUp; the search test starts its walk from here.
     */
    private EventListActivity events;

    @Before
    public void setUp() {
        events = openRunningEvent();
    }

    /**
     * Starts the participant screen for one registration id in event 1002, passed as a ResultEntry
     * extra with 0 as its first argument.
     */
    private static ParticipantActivity participant(int onRegId) {
        return Screens.start(ParticipantActivity.class, new Intent()
                .putExtra("dk.jaldedex.extra_participant_data", new ResultEntry(0, onRegId)).putExtra("dk.jaldedex.event_id", 1002));
    }

    @Test
    public void searchOfTheResultsListsMatchesAndOpensTheRunner() {
        ResultActivity results = Screens.next(events, ResultActivity.class);
        shadowOf(results).clickMenuItem(ResourceIds.action_search);
        SearchParticipantActivity search = Screens.next(results, SearchParticipantActivity.class);
        ((EditText) search.findViewById(ResourceIds.searchText)).setText("Friis");
        search.findViewById(ResourceIds.searchButton).performClick();
        Screens.settle();
        // The search text matches two entries, and no dialog is showing afterwards.
        assertEquals(2, search.adapter.getCount());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // no "too many matches": fewer than MaxSearchResults
        Screens.tap(search, "Laura Friis");
        ParticipantActivity runner = Screens.next(search, ParticipantActivity.class);
        assertEquals("Laura Friis", runner.participant.getFullName());
        assertEquals("2 of 2", ((TextView) runner.findViewById(ResourceIds.rank_total_value)).getText() + " "
                + ((TextView) runner.findViewById(ResourceIds.starters_total_value)).getText()); // second of the 5 km's two starters
    }

    // A runner of the half marathon, opened by a link as from a push message
    private static ParticipantActivity linked(String onRegId) {
        // The home screen gets eventid and onregid extras as a push message would carry them, and
        // starts the participant screen from them.
        Intent link = new Intent().putExtra("eventid", "1001").putExtra("onregid", onRegId);
        return Screens.next(Screens.spectatorHome(link), ParticipantActivity.class);
    }

    @Test
    public void topShareCountsTheRankAgainstTheStartersOfItsOwnGroup() {
        ParticipantActivity runner = linked("5004"); // Sofie Larsen: second of the two W40, fourth of four women
        // With rank 2 of 2 in the runner's group, the share is 2 / 2 = 100%; counting against all
        // four women would have given 50%.
        assertEquals("Top 100%", ((TextView) runner.findViewById(ResourceIds.top_gender_value)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w1000dp-h600dp-land")
    public void landscapeSplitRowsAreLaidOutAgainAfterAReload() {
        // The landscape qualifier above selects the layout with split rows, whose first distance
        // must still read 5 km after the redraw.
        ParticipantActivity runner = linked("5001");
        runner.adapter.notifyDataSetChanged(); // as a new load of the runner does: the rows are laid out again
        Screens.settle();
        assertEquals("5 km", ((TextView) runner.findViewById(dk.jaldedex.ultimatelive.R.id.split_distance)).getText().toString());
    }

    @Test
    public void participantShowsTheirResultAndTogglesFavourite() {
        ParticipantActivity screen = participant(6002);
        assertEquals("Ida Lund", screen.participant.getFullName());
        assertTrue(screen.adapter.getCount() > 1);

        // The first toggle writes the registration id to the event's favourites file, and the
        // second clears the file to an empty string.
        screen.onFavoriteClick(null);
        assertEquals("6002", ImageFileStore.readFile(App.context, App.currentEvent.getFavoritesFileName()));
        screen.onFavoriteClick(null);
        assertEquals("", ImageFileStore.readFile(App.context, App.currentEvent.getFavoritesFileName()));
    }

    @Test
    public void searchUrlTellsBibFromNameAndHonoursTheContainsFlag() {
        EventData event = App.currentEvent;
        // searchRecords becomes the records parameter. A numeric query is sent as search_bib and
        // other text as search_bibnameclub.
        event.settings.searchRecords = 25;
        BaseActivity activity = Screens.start(BaseActivity.class, new Intent());
        assertTrue(new SearchLoader(activity, "21", event, false).searchUrl.endsWith("&method=search&records=25&search_bib=21"));
        event.settings.containsSearch = event.settings.openContainsSearch = false;
        // The trailing space is dropped, and %25%25 is "%%" URL-encoded: it is a suffix only while
        // contains search is off, and on both sides when it is on.
        assertTrue(new SearchLoader(activity, "Friis ", event, false).searchUrl.endsWith("&search_bibnameclub=Friis%25%25"));
        event.settings.containsSearch = event.settings.openContainsSearch = true;
        assertTrue(new SearchLoader(activity, "Friis", event, false).searchUrl.endsWith("&search_bibnameclub=%25%25Friis%25%25"));
    }
}
