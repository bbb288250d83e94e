/*
 * Asks whether the app is used as a spectator or as a participant and returns the chosen
 * UserProfile to the caller as an OK result. The spectator choice builds and saves a profile at
 * once; the participant choice opens an event list in search mode, or SearchProfileActivity for
 * the main event, under request code 100, and passes back the profile that screen returns. An
 * entry id in the starting intent skips the choice and goes straight into the participant search
 * for that id.
 */
package dk.jaldedex.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.results.UserProfile;

import dk.jaldedex.common.data.App;

import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.StringIds;

public class SimpleProfileSelectActivity extends BaseActivity {
    public int pendingEntryId = 0;
    public boolean multiEvent = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result from the participant search counts; a cancel leaves this screen
        // open for another choice.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            UserProfile selectedProfile = data.getParcelableExtra("dk.jaldedex.profile");
            // The profile's event becomes the selected one before the result is passed on.
            App.selectEvent(selectedProfile.eventId);

            Intent intent = new Intent();
            intent.putExtra("dk.jaldedex.profile", selectedProfile);
            setResult(RESULT_OK, intent);

            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.profile_select_activity);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            multiEvent = extras.getBoolean("dk.jaldedex.multi_event", false);
            pendingEntryId = extras.getInt("dk.jaldedex.entry_id", 0);
            // A preset entry id starts the participant search at once, without waiting for a tap.
            if (pendingEntryId > 0)
                onParticipantButtonClick(null);
        }
    }

    public void onSpectatorButtonClick(View view) {
        // The spectator profile is saved here, unlike the participant path, where this screen only
        // forwards what it gets back.
        UserProfile selectedProfile = new UserProfile(1, App.getConfig().mainEventId);
        UserProfile.save(selectedProfile);
        App.selectEvent(selectedProfile.eventId);

        Intent intent = new Intent();
        intent.putExtra("dk.jaldedex.profile", selectedProfile);
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    public void onParticipantButtonClick(View view) {
        // Participant search needs the network; without it only an alert is shown.
        if (!isNetworkAvailable()) {
            showAlert(StringIds.app_no_network_alert_title,
                    StringIds.app_no_network_alert_message,
                    "app_no_network_alert");
            return;
        }

        Intent intent;
        if (multiEvent) {
            intent = new Intent(getApplicationContext(), ULEventsActivity.class);
            intent.putExtra("dk.jaldedex.search_mode", true);
        }
        else {
            App.loadEvents();
            // SearchProfileActivity reads App.currentEvent, so events are loaded and the main
            // event is set first.
            App.currentEvent = App.eventList.findById(App.getConfig().mainEventId);
            intent = new Intent(getApplicationContext(), SearchProfileActivity.class);
            intent.putExtra("dk.jaldedex.event_id", App.getConfig().mainEventId);

            if (pendingEntryId > 0) {
                intent.putExtra("dk.jaldedex.entry_id", pendingEntryId);
                // Cleared once handed over, so a later tap starts a plain search.
                pendingEntryId = 0;
            }
        }

        startActivityForResult(intent, 100);
        overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
    }
}
