/*
 * Dialog button listener that does nothing when clicked; the activity passed to the constructor is
 * not kept.
 */
package app.ui;

import android.content.DialogInterface;

import dk.jaldedex.common.activities.ImageShareActivity;

public class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener(ImageShareActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
