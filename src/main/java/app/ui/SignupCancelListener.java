/*
 * Cancel button handler for the signup dialog that only records the cancel in analytics, labelled
 * with the localized cancel string; it starts nothing and changes no activity state.
 */
package app.ui;

import android.content.DialogInterface;

import app.metrics.AnalyticsTracker;

import dk.jaldedex.common.activities.BaseHomeActivity;

import app.res.StringIds;

public class SignupCancelListener implements DialogInterface.OnClickListener {

    public final BaseHomeActivity activity;

    public SignupCancelListener(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsTracker.logSelectContent("main_show_signup_dialog", "main_show_signup_dialog_cancel", activity.getString(StringIds.app_cancel));
    }
}
