/*
 * OK button handler for the signup dialog: it logs the choice, opens the screen that the activity
 * builds for the stored menu item, and marks the page as launched.
 */
package app.ui;

import android.content.DialogInterface;

import app.metrics.AnalyticsTracker;
import app.res.AnimRes;
import app.res.StringIds;
import app.results.MenuItem2;

import dk.jaldedex.common.activities.BaseHomeActivity;

public class SignupOkListener implements DialogInterface.OnClickListener {

    public final BaseHomeActivity activity;
    public final MenuItem2 item;

    public SignupOkListener(BaseHomeActivity activity, MenuItem2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        AnalyticsTracker.logSelectContent("main_show_signup_dialog",
                "main_show_signup_dialog_ok", activity.getString(StringIds.app_ok));

        activity.startActivity(activity.createIntentFor(item));
        activity.overridePendingTransition(AnimRes.fade_in, AnimRes.hold);

        // pageLaunched is set only after startActivity returns, so it stays unchanged if building
        // or starting the intent throws.
        activity.pageLaunched = true;
    }
}
