/*
 * Shows a downloaded splash image and starts the close-button countdown. On success the image is
 * set, the splash layout is made visible and refreshed, and a SplashCountdownTimer with one-second
 * ticks is stored on the activity; on failure the splash URL is logged.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res.ResourceIds;
import app.results.BitmapDownloadTask;

import dk.jaldedex.common.activities.ResultActivity;

public class SplashImageCallback implements BitmapDownloadTask.BitmapCallback {

    public final ResultActivity activity;

    public SplashImageCallback(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            ((ImageView)activity.findViewById(ResourceIds.splashImage)).setImageBitmap(bitmap);
            ((RelativeLayout)activity.findViewById(ResourceIds.splashLayout)).setVisibility(View.VISIBLE);

            activity.refreshSplash();

            // Keep the close button disabled for the countdown seconds plus 500 ms
            final long millisInFuture = activity.event.splashTime * 1000 + 500;
            if (millisInFuture > 0) {
                final Button button = (Button)(activity.findViewById(ResourceIds.splashCloseButton));
                // The button shows the starting count and stays unclickable until
                // SplashCountdownTimer.onFinish re-enables it.
                button.setText(String.format("%d", activity.event.splashTime));
                button.setClickable(false);
                activity.splashTimer = new SplashCountdownTimer(activity, millisInFuture, 1000);
                activity.splashTimer.start();
            }
        } else {
            Log.e("ERROR", "Error downloading image: " + activity.event.splashUrl);
        }
    }
}
