/*
 * OK button handler for profile selection: it returns the activity's selected profile to the
 * caller as an OK result, logs the choice, and then leaves through onBackPressed.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.metrics.AnalyticsTracker;

import dk.jaldedex.common.activities.SearchProfileActivity;

public class ProfileOkListener implements DialogInterface.OnClickListener {

    public final SearchProfileActivity activity;

    public ProfileOkListener(SearchProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent();
        intent.putExtra("dk.jaldedex.profile", activity.selectedProfile);
        // The result has to be set before the activity finishes, because it is delivered at
        // finish; this is why it comes before onBackPressed.
        activity.setResult(Activity.RESULT_OK, intent);

        AnalyticsTracker.logSelectItem("profile_select", "profile_select_ok", "Profile select ok");

        activity.onBackPressed();
    }
}
