package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.metrics.ImageFileStore;
import app.results.ResultEntry;
import app.ui.ResultsFragment;
import dk.jaldedex.common.data.App;
import dk.jaldedex.ultimatelive.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dk.jaldedex.ultimatelive.ServerTest;

/** The race results screen: its standings pages and their requests, against the data server. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest extends ServerTest {
    @Before
    public void setUp() {
        openRunningEvent();
        assertEquals(1002, App.currentEvent.eventId);
    }

    private static ResultsFragment page(ResultActivity results, int pageType) {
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
    public void leaderboardComesInRankOrder() {
        ResultActivity results = Screens.start(ResultActivity.class, new Intent());
        ResultsFragment leaderboard = page(results, 10);
        assertEquals("[Mikkel Dahl, Ida Lund]", names(leaderboard).subList(0, 2).toString());
    }

    @Test
    public void menAndFavouritesPagesFilterTheirEntries() {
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
        assertEquals(base + "&method=lateststandings&distance=10K&records=" + leaderboard.eventData.settings.pageSize, leaderboard.buildUrl());
        leaderboard.categoryIndex = 1;
        leaderboard.splitIndex = 1;
        leaderboard.recordCount = 100;
        assertEquals(base + "&method=timingpointstandings&distance=10K&sex=" + App.currentEvent.genders.get(0)
                + "&time=" + App.currentEvent.classes.get(0).stats.get(0).getTimeParameter() + "&records=100", leaderboard.buildUrl());
        leaderboard.categoryIndex = 1 + App.currentEvent.genders.size();
        leaderboard.splitIndex = 0;
        assertTrue(leaderboard.buildUrl().contains("&category=" + App.currentEvent.classes.get(0).splits.get(0).name + "&"));

        results.pager.setCurrentItem(results.pages.indexOf(13));
        Screens.settle();
        assertEquals("", page(results, 13).buildUrl());
    }

    @Test
    public void threeFailedLoadsShowTheParserError() {
        ResultActivity results = Screens.start(ResultActivity.class, new Intent());
        app.results.ResultsLoader loader = new app.results.ResultsLoader(results, 10, "http://localhost:8089/missing", App.currentEvent);
        for (int i = 0; i < 3; i++)
            loader.loadInBackground();
        Screens.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sponsorSplashShowsFirstWithItsCountdown() {
        App.currentEvent.splashUrl = "http://localhost:8089/images/splash-cph.png";
        App.currentEvent.timestamp = 3;
        ResultActivity results = Screens.start(ResultActivity.class, new Intent());
        assertEquals(android.view.View.VISIBLE, results.findViewById(app.res.ResourceIds.splashLayout).getVisibility());
        android.widget.Button close = results.findViewById(app.res.ResourceIds.splashCloseButton);
        assertTrue(!close.isClickable());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals("X", close.getText().toString());
        assertTrue(close.isClickable() && close.isEnabled());
    }
}
