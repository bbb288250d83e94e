/*
 * Shows one video's thumbnail, title and details from the MenuItem2 passed in the intent. On play,
 * it opens the video URL in an external viewer, but only when the video's date window allows it
 * and a network is available.
 */
package dk.jaldedex.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.metrics.AnalyticsTracker;
import app.metrics.DateUtils;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.results.ImageLoader;
import app.results.MenuItem2;

import util.StringUtils;

public class VideoDetailActivity extends BaseDrawerActivity {

    public MenuItem2 video;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.video_details);
        setScreenTitle(StringIds.video_title);

        // Any failure while reading the extra or filling the views is only printed, which can
        // leave `video` null or the screen partly filled.
        try {
            video = getIntent().getParcelableExtra("dk.jaldedex.video_data");
            ImageView videoThumb = (ImageView) findViewById(ResourceIds.videoThumb);
            ImageLoader loader = new ImageLoader(getApplicationContext(), false);
            loader.displayImage(video.thumb, videoThumb);

            TextView videoTitle = (TextView) findViewById(ResourceIds.videoTitle);
            videoTitle.setText(video.title);

            TextView videoDetails = (TextView) findViewById(ResourceIds.videoDetails);
            videoDetails.setText(video.details);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onVideoPlayClick(View v) {
        // `&&` binds tighter than `||`, so the no-signal alert shows when either a set start date
        // has a positive secondsFromNow or a set end date has a negative one. A null date or end
        // date never triggers its half of the check.
        if (video.date != null && DateUtils.secondsFromNow(video.date) > 0 || video.endDate != null && DateUtils.secondsFromNow(video.endDate) < 0) {
            showAlert(StringIds.video_no_signal_title, StringIds.video_no_signal_message, "video_no_signal");
        } else {
            if (isNetworkAvailable()) {
                // An empty URL makes the click do nothing, with no alert.
                if (video.url.length() > 0) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(video.url));
                    startActivity(i);

                    // Leaving for the external viewer is logged as a "Browser" screen view, keyed
                    // by the last segments of the page id and title.
                    AnalyticsTracker.logScreenView("Browser", "Browser", "Browser", StringUtils.lastSegment(video.getPageId()), StringUtils.lastSegment(video.title));
                }
            } else {
                // No network available, show alert
                showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message, "app_no_network_alert");
            }
        }
    }
}
