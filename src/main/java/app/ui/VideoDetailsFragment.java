/*
 * Fragment showing a video's thumbnail, title and details from the MenuItem2 passed in its
 * arguments, and starting playback when onVideoPlayClick is called. Playback is allowed only
 * inside the item's optional start and end times and with a non-empty URL. The item's type then
 * chooses between the external browser, VideoWebViewActivity and VideoPlayerActivity; otherwise a
 * no-signal alert is shown.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.metrics.AnalyticsTracker;
import app.metrics.DateUtils;
import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.ImageLoader;
import app.results.MenuItem2;

import dk.jaldedex.common.activities.VideoPlayerActivity;
import dk.jaldedex.common.activities.VideoWebViewActivity;

import util.StringUtils;

public class VideoDetailsFragment extends BaseFragment {

    public MenuItem2 videoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutRes.video_details, container, false);

        Bundle bundle = getArguments();
        // The arguments must carry this parcelable. onVideoPlayClick reads the stored copy, so it
        // works only after the view has been created.
        this.videoData = bundle.getParcelable("dk.jaldedex.video_data");

        // The thumbnail is loaded only when a URL is present; otherwise the layout's own image
        // stays.
        if (videoData.thumb.length() > 0) {
            ImageView thumbnail = (ImageView) view.findViewById(ResourceIds.videoThumb);
            ImageLoader imgLoader = new ImageLoader(getBaseActivity(), false);
            imgLoader.displayImage(videoData.thumb, thumbnail);
        }

        TextView titleTxt = (TextView) view.findViewById(ResourceIds.videoTitle);
        titleTxt.setText(videoData.title);

        TextView detailTxt = (TextView) view.findViewById(ResourceIds.videoDetails);
        detailTxt.setText(videoData.details);

        return view;
    }

    public void onVideoPlayClick(View view){
        // A null date means no limit on that side. The video is playable once the start is now or
        // past (secondsFromNow at most 0) and until the end is now or in the future (at least 0).
        if ((videoData.date == null || (DateUtils.secondsFromNow(videoData.date)) <= 0) &&
            (videoData.endDate == null || (DateUtils.secondsFromNow(videoData.endDate)) >= 0) &&
            !StringUtils.isEmpty(videoData.url))
        {
            // The event name carries the type, for example video_play_webview. It is logged before
            // dispatch, so a type matching none of the three branches is logged but opens nothing.
            AnalyticsTracker.logEvent(String.format("video_play_%s", this.videoData.type), videoData.getPageId(), videoData.title);
            if (this.videoData.type.equals("browser")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoData.url));
                startActivity(browserIntent);
                AnalyticsTracker.logScreenView("Browser", "Browser", "Browser",  videoData.getPageId(), videoData.title);
            } else if (this.videoData.type.equals("webview")) {
                Intent myIntent;
                myIntent = new Intent(getBaseActivity(), VideoWebViewActivity.class);
                myIntent.putExtra("dk.jaldedex.title", videoData.title);
                myIntent.putExtra("dk.jaldedex.url_string", videoData.url);
                myIntent.putExtra("dk.jaldedex.config", videoData.key);
                myIntent.putExtra("dk.jaldedex.page_id", videoData.getPageId());
                myIntent.putExtra("dk.jaldedex.navigation.drawer", false);
                startActivity(myIntent);
                getBaseActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
            } else if (this.videoData.type.equals("video")) {
                Intent myIntent;
                myIntent = new Intent(getBaseActivity(), VideoPlayerActivity.class);
                myIntent.putExtra("dk.jaldedex.video_title", videoData.title);
                myIntent.putExtra("dk.jaldedex.video_path", videoData.url);
                myIntent.putExtra("dk.jaldedex.video_id", videoData.getPageId());
                // The seek offset in milliseconds is the time elapsed since the start: a start 90
                // seconds ago gives secondsFromNow of -90 and a seek of 90000. It is capped at
                // Integer.MAX_VALUE before the int cast, and is 0 when there is no start date.
                myIntent.putExtra("dk.jaldedex.video_seek_to", (int) Math.min(Integer.MAX_VALUE, videoData.date != null ? -DateUtils.secondsFromNow(videoData.date) * 1000 : 0));
                startActivity(myIntent);
            }
        } else {
            // Also reached for an empty URL, not only outside the time window.
            getBaseActivity().showAlert(StringIds.video_no_signal_title, StringIds.video_no_signal_message, "video_no_signal");
        }
    }
}
