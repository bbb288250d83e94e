/*
 * Robolectric tests of VideoActivity's pager, where pressing play on a page starts the player with
 * the stream URL, starts the web view, or starts nothing when the video's date is still ahead or
 * its end date has passed. The page helper picks a pager index, settles, and returns that page's
 * resumed details fragment, whose videoData the tests change in place before clicking.
 */
package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.metrics.RemoteConfigHelper;
import app.results.MenuItem2;
import app.ui.VideoDetailsFragment;
import dk.jaldedex.ultimatelive.Screens;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The video tabs: play a stream, open a web page, or say there is no signal outside the video's window. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() {
        // Puts the app's Remote Config defaults in place before each test starts its activity.
        RemoteConfigHelper.initRemoteConfig();
    }

    private static VideoDetailsFragment page(VideoActivity video, int index) {
        video.pager.setCurrentItem(index);
        // Lets the pager's fragment transactions and background loads land before the fragments
        // are searched.
        Screens.settle();
        // Only a resumed fragment whose tag ends in ":" plus the index counts, so a neighbouring
        // page the pager keeps alive is not returned.
        for (Fragment f : video.getSupportFragmentManager().getFragments())
            if (f instanceof VideoDetailsFragment && f.isResumed() && f.getTag().endsWith(":" + index))
                return (VideoDetailsFragment) f;
        throw new AssertionError("no page " + index);
    }

    @Test
    public void videoRowPlaysTheStreamAndWebRowOpensTheWebView() {
        VideoActivity video = Screens.start(VideoActivity.class, new Intent());
        page(video, 0);
        video.onVideoPlayClick(null);
        // getNextStartedActivity takes the intent off the queue, so later checks see only later
        // starts.
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://localhost:8089/video/finish.mp4", play.getStringExtra("dk.jaldedex.video_path"));
        VideoPlayerActivity player = Screens.start(VideoPlayerActivity.class, play);
        assertEquals("http://localhost:8089/video/finish.mp4", player.videoPath);

        page(video, 1);
        video.onVideoPlayClick(null);
        assertEquals(VideoWebViewActivity.class.getName(), Screens.nextStarted(video));
    }

    @Test
    public void outsideItsWindowAVideoHasNoSignal() {
        VideoActivity video = Screens.start(VideoActivity.class, new Intent());
        VideoDetailsFragment finish = page(video, 0);
        // One hour ahead: the window has not opened, so play shows a dialog instead of starting
        // the player.
        finish.videoData.date = new Date(System.currentTimeMillis() + 3600000);
        video.onVideoPlayClick(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(video).getNextStartedActivity());

        MenuItem2 started = finish.videoData;
        // Started a minute ago and ended a second ago: the window has closed, so again nothing
        // starts.
        started.date = new Date(System.currentTimeMillis() - 60000);
        started.endDate = new Date(System.currentTimeMillis() - 1000);
        video.onVideoPlayClick(null);
        assertEquals(null, shadowOf(video).getNextStartedActivity());
    }
}
