/*
 * Dialog button handler that opens the current beacon's redirect URL in whichever app handles
 * ACTION_VIEW. It then fades in the new screen and records a browser screen view named after the
 * URL's last segment and the beacon title.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.metrics.AnalyticsTracker;
import app.res.AnimRes;
import util.StringUtils;

import dk.jaldedex.common.activities.BeaconActivity;

public class BeaconUrlListener implements DialogInterface.OnClickListener {

    public final BeaconActivity activity;

    public BeaconUrlListener(BeaconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The URL is read from the activity when the button is clicked, so it follows whichever
        // beacon is current at that moment rather than when the listener was built.
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.currentBeacon.actionRedirectUrl));

        activity.startActivity(intent);

        activity.overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
        AnalyticsTracker.logScreenView("Browser", "Browser", "Browser", StringUtils.lastSegment(activity.currentBeacon.actionRedirectUrl), activity.currentBeacon.title);
    }
}
