/*
 * A dialog button listener that, when clicked, logs a cancel-notification selection to analytics
 * for whichever button it is attached to.
 */
package app.ui;

import android.content.DialogInterface;

import app.metrics.AnalyticsTracker;

import dk.jaldedex.common.activities.ParticipantActivity;

public class ParticipantCancelListener implements DialogInterface.OnClickListener {

    public final ParticipantActivity activity;

    public ParticipantCancelListener(ParticipantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsTracker.logSelectItem("results_details_push", "results_details_push_cancel", "Cancel Notification");
    }
}
