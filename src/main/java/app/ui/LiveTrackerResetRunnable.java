/*
 * Each time it runs, it clears the live tracker activity's followingParticipant flag and changes
 * nothing else.
 */
package app.ui;

import dk.jaldedex.common.activities.LiveTrackerActivity;

public class LiveTrackerResetRunnable implements Runnable {

    public final LiveTrackerActivity activity;

    public LiveTrackerResetRunnable(LiveTrackerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.followingParticipant = false;
    }
}
