/*
 * Cancel button handler for profile selection: it clears the activity's selected profile and logs
 * the cancel. It sets no activity result and does not finish the activity.
 */
package app.ui;

import android.content.DialogInterface;

import app.metrics.AnalyticsTracker;

import dk.jaldedex.common.activities.SearchProfileActivity;

public class ProfileCancelListener implements DialogInterface.OnClickListener {

    public final SearchProfileActivity activity;

    public ProfileCancelListener(SearchProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedProfile = null;
        AnalyticsTracker.logSelectItem("profile_select", "profile_select_cancel", "Profile select cancel");
    }
}
