/*
 * Tests the live tracker, the course maps, MapData's routes and pins, and how RaceSession advances
 * a replay and places runners. setUp opens the running event and keeps the standings of the
 * leaderboard page (type 10) in standings. Several tests pass those standings to the tracker as an
 * extra or change their replay fields directly. The last three tests build RaceSession objects by
 * hand and check a derived distance, lap index or finish time against pace arithmetic.
 */
package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.results.RaceSession;
import app.ui.ResultsFragment;
import dk.jaldedex.common.data.App;
import dk.jaldedex.ultimatelive.MainActivity;
import dk.jaldedex.ultimatelive.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dk.jaldedex.ultimatelive.ServerTest;

/** The live tracker and the course maps, against the data server. */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest extends ServerTest {
    private RaceSession standings;

    @Before
    public void setUp() {
        openRunningEvent();
        ResultActivity results = Screens.start(ResultActivity.class, new Intent());
        // Every matching page overwrites standings, so the last one wins; standings stays null if
        // none is attached.
        for (Fragment f : results.getSupportFragmentManager().getFragments())
            if (f instanceof ResultsFragment && ((ResultsFragment) f).pageType == 10)
                standings = ((ResultsFragment) f).resultsData;
    }

    @Test
    public void trackerFollowsTheFavouritesOfTheEvent() {
        LiveTrackerActivity tracker = Screens.start(LiveTrackerActivity.class,
                new Intent().putExtra("dk.jaldedex.extra_results_data", standings));
        assertEquals(1002, tracker.event.eventId);
        assertTrue(tracker.trackerAdapter.getCount() > 0);
    }

    @Test
    public void markerChoiceIsKeptAndReloadsTheMarkers() {
        LiveTrackerActivity tracker = Screens.start(LiveTrackerActivity.class,
                new Intent().putExtra("dk.jaldedex.extra_results_data", standings));
        tracker.findViewById(ResourceIds.markers_select_button).performClick();
        Screens.settle();
        // The marker button must show the MarkerSelectionDialog under its tag.
        assertTrue(tracker.getSupportFragmentManager().findFragmentByTag("dk.jaldedex.dialog_markers") instanceof MarkerSelectionDialog);

        // A boolean array as long as the pin types, all false, deselects every marker type.
        boolean[] none = new boolean[tracker.route.pinTypes.size()];
        tracker.onMarkersSelected(null, none);
        // The chosen flags are stored in preferences under the markers key, so the choice survives
        // a restart.
        assertEquals(tracker.locationFlags, App.getPreferences().getInt("dk.jaldedex.tracker_markersV3", -1));
        // With nothing selected, no bit other than 16 may remain set; bit 16 is allowed either
        // way.
        assertEquals(0, tracker.locationFlags & ~16);
    }

    @Test
    public void replayPlayButtonStartsTheReplayAndGivesWayToPause() {
        EventListActivity events = openEvents();
        // The half marathon has finished, so viewing its favourite on the map opens the tracker in
        // replay mode with the play button showing.
        Screens.tap(events, "Copenhagen Half Marathon");
        ResultActivity results = Screens.next(events, ResultActivity.class);
        Screens.tap(results, "Anders Jensen");
        Screens.next(results, ParticipantActivity.class).findViewById(ResourceIds.favorite_button).performClick();
        Screens.tap(results, "Favourites");
        Screens.tap(results, "View on map");
        LiveTrackerActivity tracker = Screens.next(results, LiveTrackerActivity.class);
        assertEquals(View.VISIBLE, tracker.findViewById(ResourceIds.replayContainer).getVisibility());
        assertEquals(View.GONE, tracker.replayPauseButton.getVisibility());
        // Play hides itself, shows Pause, and starts the replay.
        tracker.findViewById(ResourceIds.replayPlayButton).performClick();
        assertEquals(View.GONE, tracker.replayPlayButton.getVisibility());
        assertEquals(View.VISIBLE, tracker.replayPauseButton.getVisibility());
        assertTrue(tracker.hasReplayStarted());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the drawer shows down to its Course map row
    public void courseMapLocationButtonFollowsTheUser() {
        MainActivity home = Screens.spectatorHome(new Intent());
        Screens.openDrawer(home, GravityCompat.START);
        Screens.tap(home, "Course map");
        MapsActivity map = Screens.next(home, MapsActivity.class);
        ImageButton button = map.findViewById(ResourceIds.user_location_button);
        button.performClick();
        // One click on the location button switches the map to location mode 2 and shows the "on"
        // icon.
        assertEquals(2, map.locationMode);
        assertEquals(DrawableIds.map_location_on, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void courseMapOffersOneSectionPerCategory() {
        // The enable_route_section extra shows the section choice, one radio button for each of
        // the two categories.
        MapsActivity map = Screens.start(MapsActivity.class, new Intent().putExtra("enable_route_section", true));
        android.widget.RadioGroup sections = map.findViewById(app.res.ResourceIds.layout_sections);
        assertEquals(2, sections.getChildCount());
    }

    @Test
    public void courseRouteAndPinsComeFromTheMapFiles() throws Exception {
        MapsActivity map = Screens.start(MapsActivity.class, new Intent());
        app.results.MapData route = map.route;
        // Route 0 has 3 points and route 1 has 5; pin type 2 has 2 pins on route 0 and 3 on route
        // 1, the third at index 7500, and pin type 4 has none on route 1.
        assertEquals(3, route.loadRoute(0).size());
        assertEquals(5, route.loadRoute(1).size());
        assertEquals(2, route.filterAnnotations(2, 0).size());
        assertEquals(3, route.filterAnnotations(2, 1).size());
        assertEquals(7500, route.filterAnnotations(2, 1).get(2).index);
        assertEquals(0, route.filterAnnotations(4, 1).size());
    }

    @Test
    public void replayClockRunsByThePaceFactorAndMovesTheRaceStart() {
        standings.replayMode = true;
        standings.replayTime = 600;
        // refresh(true) advances the replay clock by paceFactor, and the race start moves so that
        // now minus start equals the replay time, within 2 s.
        standings.refresh(true);
        assertEquals(600 + RaceSession.paceFactor, standings.replayTime, 1e-6);
        long raceStart = standings.race.startDate.getTime();
        assertEquals(System.currentTimeMillis() - (long) (standings.replayTime * 1000), raceStart, 2000);
        // refresh(false) leaves the replay clock where it is.
        standings.refresh(false);
        assertEquals(600 + RaceSession.paceFactor, standings.replayTime, 1e-6);
    }

    @Test
    public void replayPastAFinishPutsTheRunnerAtTheEndOfTheRoute() throws Exception {
        // A separate replay session is built over the same race, so the shared standings keep
        // their state.
        RaceSession replay = new RaceSession(standings.race, true, true);
        app.results.ResultEntry leader = standings.riders.get(0);
        replay.updateRider(leader, java.util.Calendar.getInstance(), 3600, true, true); // the replay clock past the leader's 35 minutes
        // Past the finish, the runner sits on the last point of route 0.
        assertEquals(standings.race.mapInfo.loadRoute(0).size() - 1, leader.result.lapIndex);
    }

    @Test
    public void leaderWithoutSplitsGetsTheFinishByTheirPace() {
        // A session built from the current event, not replaying, with one leader who has an
        // average pace but no split entries.
        RaceSession session = new RaceSession(App.currentEvent, false, true);
        app.results.ResultEntry leader = new app.results.ResultEntry(1, 6001);
        leader.distanceId = "10K";
        leader.result.startOffset = 72000;
        leader.result.startTime = java.util.Calendar.getInstance();
        leader.result.startTime.setTimeInMillis(System.currentTimeMillis() - 600000);
        leader.result.summary.startTime = 600;
        leader.result.summary.avgPace = 300; // 5:00 min/km
        session.setRiders(new java.util.ArrayList<>(java.util.List.of(leader)));
        // With no split recorded, the finish entry is derived from the pace: 10 km × 300 s = 3000
        // s.
        assertEquals(3000, leader.result.summary.entries.get(0).elapsedTime); // the finish, 10 km at 5:00 min/km
    }

    @Test
    public void liveRunnerIsPlacedBetweenTimingPointsByTheirPace() {
        // A bare EventData with tracking updates turned on, so refresh places the runner on the
        // course.
        app.results.EventData race = new app.results.EventData(1002, new java.util.Date());
        race.settings.updateTracking = true;
        RaceSession session = new RaceSession(race, false, true);
        app.results.ResultEntry runner = new app.results.ResultEntry(1, 6001);
        long now = System.currentTimeMillis();
        runner.result.startOffset = 72000;
        runner.result.startDate = new java.util.Date(now - 3600000);
        // The start and end dates put the current time inside the race window, an hour either
        // side.
        runner.result.endDate = new java.util.Date(now + 3600000);
        runner.result.startTime = java.util.Calendar.getInstance();
        runner.result.startTime.setTimeInMillis(now - 1800000); // 30 minutes on the course
        runner.result.summary.avgPace = 300; // 5:00 min/km
        // The last timing point is 5 km, reached at 1500 s.
        app.results.Split fiveK = new app.results.Split();
        fiveK.distance = 5000;
        fiveK.elapsedTime = 1500;
        runner.result.laps.add(fiveK);
        session.riders.add(runner);

        // After 1800 s on the course, 1800 − 1500 = 300 s have passed since the 5 km point; at 300
        // s per km that is 1 more km, giving 6000 m within 5 m.
        session.refresh(false);
        assertEquals(6000, runner.result.summary.distanceCompleted, 5);
    }
}
