/*
 * Exercises the race results screen over the running event that setUp opens, plus deep links into
 * event 1001. page finds a results page by its page type: these tests use 10 for the leaderboard,
 * 11 for a page whose entries are all gender M, and 13 for favourites. Some tests check the
 * request URL a page builds from its category, split and record count. Others check the loaded
 * names, the intent sent to the live tracker, the dialog after repeated failed loads, and the
 * sponsor splash countdown. Pages the pager has not created yet are not found, so tests move the
 * pager to page 13 and settle before looking it up.
 */
package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.metrics.ImageFileStore;
import app.res.ResourceIds;
import app.results.RaceSession;
import app.results.ResultEntry;
import app.ui.ResultsFragment;
import dk.jaldedex.common.data.App;
import dk.jaldedex.ultimatelive.R;
import dk.jaldedex.ultimatelive.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import dk.jaldedex.ultimatelive.ServerTest;

/** The race results screen: its standings pages and their requests, against the data server. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest extends ServerTest {
    private EventListActivity events;

    @Before
    public void setUp() {
        // Every test here starts on event 1002; the base URL in
        // requestFollowsPageCategorySplitAndRecords depends on that id.
        events = openRunningEvent();
        assertEquals(1002, App.currentEvent.eventId);
    }

    @Test
    @Config(qualifiers = "h1000dp-port") // a tall phone: the split rows are laid out
    public void tappedRunnerOpensTheirScreenWithSplitsInPortrait() {
        ResultActivity results = Screens.next(events, ResultActivity.class);
        Screens.tap(results, "Mikkel Dahl");
        ParticipantActivity runner = Screens.next(results, ParticipantActivity.class);
        assertEquals("Mikkel Dahl", runner.participant.getFullName());
        // The view showing "Finish" is found first, then its parent row is searched for the
        // split_race_time field, so the time read is the finish split's.
        assertEquals("0:35:00", ((TextView) ((android.view.View) Screens.find(runner.getWindow().getDecorView(), "Finish").getParent())
                .findViewById(R.id.split_race_time)).getText().toString());
    }

    @Test
    public void pushWithAnEventIdOpensThatEventsResults() {
        // The event id arrives as a string extra, as in a push payload, and the flow lands on that
        // event's results rather than the running one.
        ResultActivity results = Screens.next(Screens.spectatorHome(new Intent().putExtra("eventid", "1001")), ResultActivity.class);
        assertEquals("Copenhagen Half Marathon", results.event.eventLabel);
        // The first leaderboard entry of the half marathon must be Anders Jensen.
        assertEquals("Anders Jensen", page(results, 10).resultsData.riders.get(0).getFullName());
    }

    @Test
    @Config(qualifiers = "h1000dp-port") // a tall phone: the split rows are laid out
    public void deepLinkedFinisherOfAnotherEventShowsTheirSplits() {
        // Adding onregid skips the results list and opens that registration's participant screen
        // directly.
        Intent link = new Intent().putExtra("eventid", "1001").putExtra("onregid", "5002");
        ParticipantActivity runner = Screens.next(Screens.spectatorHome(link), ParticipantActivity.class);
        assertEquals(1001, runner.event.eventId);
        assertTrue(((TextView) runner.findViewById(R.id.split_distance)).getText().length() > 0);
    }

    @Test
    public void favouriteRunnerIsFollowedOnTheLiveTracker() {
        ResultActivity results = Screens.next(events, ResultActivity.class);
        Screens.tap(results, "Ida Lund");
        ParticipantActivity runner = Screens.next(results, ParticipantActivity.class);
        runner.findViewById(ResourceIds.favorite_button).performClick();
        // Finishing the runner screen returns to the results, where the Favourites page now holds
        // the runner.
        runner.finish();
        Screens.tap(results, "Favourites");
        // The GPS provider is switched on in the shadow location manager before the tap, so the
        // tracker is tested with location available.
        shadowOf((LocationManager) results.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Screens.tap(results, "Live tracker");
        Intent tracker = shadowOf(results).getNextStartedActivity();
        assertEquals(LiveTrackerActivity.class.getName(), tracker.getComponent().getClassName());
        // The session handed to the tracker must hold only the favourite, not the whole standings.
        RaceSession followed = tracker.getParcelableExtra("dk.jaldedex.extra_results_data");
        assertEquals("Ida Lund", followed.riders.get(0).getFullName());
        assertEquals(1, followed.riders.size());
    }

    private static ResultsFragment page(ResultActivity results, int pageType) {
        // Returns the first attached ResultsFragment of that page type and fails the test when
        // none exists.
        for (Fragment f : results.getSupportFragmentManager().getFragments())
            if (f instanceof ResultsFragment && ((ResultsFragment) f).pageType == pageType)
                return (ResultsFragment) f;
        throw new AssertionError("no page " + pageType);
    }

    private static List<String> names(ResultsFragment page) {
        List<String> names = new ArrayList<>();
        for (ResultEntry e : page.resultsData.riders)
            names.add(e.getFullName());
        return names;
    }

    @Test
    public void distanceChoiceLoadsThatDistancesStandings() {
        ResultActivity results = Screens.next(events, ResultActivity.class);
        ResultsFragment leaderboard = page(results, 10);
        ((android.widget.Spinner) leaderboard.getView().findViewById(ResourceIds.spinnerDistance)).setSelection(1); // 5 km
        Screens.settle();
        // Testing for "&distance=5K&" with both ampersands ensures 5K is a whole parameter value,
        // not a prefix.
        assertTrue(leaderboard.loader.url.contains("&distance=5K&"));
        assertTrue(names(leaderboard).contains("Laura Friis"));
    }

    @Test
    public void leaderboardComesInRankOrder() {
        ResultActivity results = Screens.start(ResultActivity.class, new Intent());
        ResultsFragment leaderboard = page(results, 10);
        assertEquals("[Mikkel Dahl, Ida Lund]", names(leaderboard).subList(0, 2).toString());
    }

    @Test
    public void menAndFavouritesPagesFilterTheirEntries() {
        // The favourites file is written before the activity starts, so the favourites page reads
        // exactly these two ids.
        ImageFileStore.writeFile(App.context, "6002,6007", App.currentEvent.getFavoritesFileName());
        ResultActivity results = Screens.start(ResultActivity.class, new Intent());
        for (ResultEntry e : page(results, 11).resultsData.riders)
            assertEquals("M", e.gender);
        results.pager.setCurrentItem(results.pages.indexOf(13));
        Screens.settle();
        assertEquals("[Ida Lund, Thomas Friis]", names(page(results, 13)).toString());
    }

    @Test
    public void requestFollowsPageCategorySplitAndRecords() {
        ResultActivity results = Screens.start(ResultActivity.class, new Intent());
        ResultsFragment leaderboard = page(results, 10);
        String base = "http://localhost:8089/api/data/?type=xml&apiuser=app&apikey=app-key&eventid=1002";
        // With default indexes the page asks for the latest standings and takes its record count
        // from the event's topResults setting.
        assertEquals(base + "&method=lateststandings&distance=10K&records=" + leaderboard.eventData.settings.topResults, leaderboard.buildUrl());
        // Category index 0 means all runners and indexes 1 up to the number of genders pick a
        // gender; split index 1 picks the first split time of the first class. Together they
        // switch the method to timingpointstandings.
        leaderboard.categoryIndex = 1;
        leaderboard.splitIndex = 1;
        leaderboard.recordCount = 100;
        assertEquals(base + "&method=timingpointstandings&distance=10K&sex=" + App.currentEvent.genders.get(0)
                + "&time=" + App.currentEvent.classes.get(0).splitTimes.get(0).getTimeParameter() + "&records=100", leaderboard.buildUrl());
        // The index just past the genders selects the first category of the first class.
        leaderboard.categoryIndex = 1 + App.currentEvent.genders.size();
        leaderboard.splitIndex = 0;
        assertTrue(leaderboard.buildUrl().contains("&category=" + App.currentEvent.classes.get(0).categories.get(0).id + "&"));

        results.pager.setCurrentItem(results.pages.indexOf(13));
        Screens.settle();
        // The favourites page builds no request at all.
        assertEquals("", page(results, 13).buildUrl());
    }

    @Test
    public void threeFailedLoadsShowTheParserError() {
        ResultActivity results = Screens.start(ResultActivity.class, new Intent());
        app.results.ResultsLoader loader = new app.results.ResultsLoader(results, 10, "http://localhost:8089/missing", App.currentEvent);
        // Three failed loads of a missing path are run directly on the test thread; after them the
        // error dialog must be showing.
        for (int i = 0; i < 3; i++)
            loader.loadInBackground();
        Screens.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sponsorSplashShowsFirstWithItsCountdown() {
        // A three-second splash is set before the activity starts, so it shows first.
        App.currentEvent.splashUrl = "http://localhost:8089/images/splash-cph.png";
        App.currentEvent.splashTime = 3;
        ResultActivity results = Screens.start(ResultActivity.class, new Intent());
        assertEquals(android.view.View.VISIBLE, results.findViewById(app.res.ResourceIds.splashLayout).getVisibility());
        android.widget.Button close = results.findViewById(app.res.ResourceIds.splashCloseButton);
        // The close button is not clickable while the countdown runs. Idling five seconds carries
        // the clock past the three, after which the button reads "X" and is both clickable and
        // enabled.
        assertTrue(!close.isClickable());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals("X", close.getText().toString());
        assertTrue(close.isClickable() && close.isEnabled());
    }
}
