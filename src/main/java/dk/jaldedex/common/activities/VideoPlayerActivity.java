/*
 * Plays a video full screen from a URI passed in the intent, with a media controller, a starting
 * seek position and a cancelable buffering dialog. The dialog is handed to the prepared listener
 * and closed again by the info and error callbacks. Timing reports use `startTime`: when it is
 * set, the error and pause handlers log elapsed seconds. Pause clears it, so each started interval
 * is logged at most once.
 */
package dk.jaldedex.common.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;

import androidx.core.content.ContextCompat;

import app.metrics.AnalyticsTracker;
import app.metrics.DateUtils;

import app.res.ColorResources;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import dk.jaldedex.common.objects.BLVideoView;

import util.StringUtils;

import java.util.Date;

public class VideoPlayerActivity extends Activity {

    public BLVideoView videoView;
    /**
     * Playback offset read from the intent, 0 when absent, and applied before playback starts.
     */
    public int seekPosition = 0;
    public String videoPath;
    public String title;
    public String videoId;
    /**
     * A null value means no timed interval is open. onPause clears it after logging.
     */
    public Date startTime;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Color the status bar
        int statusBarColor = ColorResources.black;
        Window window = this.getWindow();
        // The status bar color only takes effect when the translucent flag is cleared and the
        // window draws the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, statusBarColor));

        setContentView(LayoutRes.video_player);

        // Retrieve bundle
        Bundle data = getIntent().getExtras();
        videoPath = data.getString("dk.jaldedex.video_path", "");
        // When no title or id is given, both fall back to the last segment of the video path.
        title = data.getString("dk.jaldedex.video_title", StringUtils.lastSegment(videoPath));
        videoId = data.getString("dk.jaldedex.video_id", StringUtils.lastSegment(videoPath));
        seekPosition = data.getInt("dk.jaldedex.video_seek_to", 0);

        // The buffering dialog is indeterminate and cancelable, so the user can dismiss it by hand
        // while buffering.
        final ProgressDialog progressDialog = ProgressDialog.show(this, getString(StringIds.video_buffering_title), getString(StringIds.video_buffering_message), true, true);

        videoView = (BLVideoView) findViewById(ResourceIds.videoView);

        // Start playback
        Uri uri = Uri.parse(videoPath);
        videoView.setVideoURI(uri);

        // Prepare controller
        MediaController mc = new MediaController(this);
        videoView.setMediaController(mc);
        // The seek is requested before start() so that playback begins at the saved offset.
        videoView.seekTo(seekPosition);

        // Media player handles
        videoView.setOnPreparedListener(new VideoPreparedListener(this, progressDialog));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressDialog.dismiss();

                double timestamp = 0;
                if (startTime != null) {
                    long startMillis = DateUtils.millisFromNow(startTime);
                    // millisFromNow is negated and turned into seconds as a float; for example,
                    // -90000 ms gives 90.0. Without a start time the value stays 0.
                    timestamp = -startMillis / 1000f;
                }
                AnalyticsTracker.logMedia("media_player", "media_error", timestamp, videoId, title);
                // Returning false reports the error as not handled by this listener.
                return false;
            }
        });
        videoView.setPlayPauseListener(new BLVideoView.PlayPauseListener() {
        });

        videoView.start();
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (startTime != null) {
            long startMillis = DateUtils.millisFromNow(startTime);
            AnalyticsTracker.logMedia("media_player", "media_paused", -startMillis / 1000f, videoId, title);
            // Clearing the start time stops a second pause from logging the same interval.
            startTime = null;
        }
    }
}
