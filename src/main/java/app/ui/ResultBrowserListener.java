/*
 * Dialog button handler that opens the current event's web URL with ACTION_VIEW and logs a browser
 * screen view named after the URL's last segment. An empty URL makes the click do nothing.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.metrics.AnalyticsTracker;
import app.res.AnimRes;
import util.StringUtils;

import dk.jaldedex.common.activities.ResultActivity;

public class ResultBrowserListener implements DialogInterface.OnClickListener {

    public final ResultActivity activity;

    public ResultBrowserListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.event.webUrl.length() > 0) {
            // Any exception while starting the viewer, such as ActivityNotFoundException when no
            // installed app handles the URL, is printed and swallowed, so the click does not crash
            // the app.
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(activity.event.webUrl));

                activity.startActivity(intent);
                activity.overridePendingTransition(AnimRes.fade_in, AnimRes.hold);

                AnalyticsTracker.logScreenView("Browser",
                        "Browser",
                        "Browser",
                        StringUtils.lastSegment(activity.event.webUrl),
                        StringUtils.lastSegment(activity.event.webUrl)
                );

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
