/*
 * Dialog button handler that finishes the given activity; the button value is ignored, so the
 * handler behaves the same for any button.
 */
package app.ui;

import android.content.DialogInterface;

import dk.jaldedex.common.activities.BaseOrientationActivity;

public class FinishActivityListener implements DialogInterface.OnClickListener {

    public final BaseOrientationActivity activity;

    public FinishActivityListener(BaseOrientationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.finish();
    }
}
