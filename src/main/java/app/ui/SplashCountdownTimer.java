/*
 * Counts down on the splash close button. Each tick writes the event's remaining splashTime on the
 * button and lowers it by one until it reaches zero; on finish the button shows an X, becomes
 * clickable, and the activity refreshes its splash.
 */
package app.ui;

import android.os.CountDownTimer;
import android.widget.Button;

import app.res.ResourceIds;

import dk.jaldedex.common.activities.ResultActivity;

public class SplashCountdownTimer extends CountDownTimer {

    public final ResultActivity activity;

    public SplashCountdownTimer(ResultActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        final Button button = (Button)(activity.findViewById(ResourceIds.splashCloseButton));
        button.setText("X");
        button.setClickable(true);
        activity.refreshSplash();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The count comes from event.splashTime, not from millisUntilFinished, and is decremented
        // in place, so once the timer has run the event no longer holds its starting value.
        final long count = activity.event.splashTime;

        final Button button = (Button)(activity.findViewById(ResourceIds.splashCloseButton));
        button.setText(String.format("%d", count));

        if (count > 0) {
            activity.event.splashTime = count - 1;
        }
    }
}
