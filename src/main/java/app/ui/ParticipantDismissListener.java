/*
 * A dialog button listener that calls toggleNotification on the participant activity each time it
 * is clicked, whichever button or dialog triggered it.
 */
package app.ui;

import android.content.DialogInterface;

import dk.jaldedex.common.activities.ParticipantActivity;

public class ParticipantDismissListener implements DialogInterface.OnClickListener {

    public final ParticipantActivity activity;

    public ParticipantDismissListener(ParticipantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.toggleNotification();
    }
}
