/*
 * Loads and shows one participant's full result through a loader, then lets the user mark a
 * favourite, switch push notifications, share, view a photo or open the tracker map. The
 * participant arrives as an intent extra. The event is the app's current event when its id matches
 * or no id is given; otherwise it comes with the loaded result and becomes the current event.
 * onLoadFinished swaps in the loaded participant and restores its favourite and notification flags
 * from local storage, and the click handlers then change those flags together with the favourites
 * file, preferences and topic subscription.
 */
package dk.jaldedex.common.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.firebase.messaging.FirebaseMessaging;

import app.metrics.ImageFileStore;
import app.res.Bools;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import dk.jaldedex.ultimatelive.R;
import app.results.EventData;
import app.results.RaceSession;
import app.results.ResultEntry;
import app.results.ParticipantResultsLoader;
import app.results.Settings;
import app.ui.ParticipantCancelListener;
import app.ui.ParticipantDismissListener;
import app.ui.PrivateResultsRunnable;

import dk.jaldedex.common.adapters.ParticipantListAdapter;
import dk.jaldedex.common.adapters.ParticipantListAdapterExt;
import dk.jaldedex.common.data.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/*
 * One participant's result: info, ranks, splits, laps and photos (resultsinfo by registration id), with the
 * favourite and notification switches and the share and map buttons.
 */
public class ParticipantActivity extends DrawerActivity implements LoaderManager.LoaderCallbacks<RaceSession> {
    public ResultEntry participant;
    public EventData event;
    public ParticipantListAdapter adapter;
    public boolean eventMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.participant_activity);
        setScreenTitle(StringIds.participant_info_title);
        participant = getIntent().getParcelableExtra("dk.jaldedex.extra_participant_data");
        eventMap = getIntent().getBooleanExtra("dk.jaldedex.event_map", false);
        int eventId = getIntent().getIntExtra("dk.jaldedex.event_id", 0);
        // Example: an id of 0, or one equal to the current event's id, takes App.currentEvent; any
        // other id leaves event null so the result is loaded by event id.
        event = eventId == 0 || (App.currentEvent != null && App.currentEvent.eventId == eventId) ? App.currentEvent : null;
        if (participant == null) {
            // Without a participant there is nothing to load, so the screen closes.
            finish();
            return;
        }
        // The landscape-splits flag picks the extended adapter; both start with no data.
        adapter = getResources().getBoolean(Bools.config_enableLandscapeSplits)
                ? new ParticipantListAdapterExt(this, null, event) : new ParticipantListAdapter(this, null, event);
        // A current event with a different id is cleared; onLoadFinished then sets it from the
        // loaded data.
        if (eventId > 0 && event == null)
            App.currentEvent = null;
        // initLoader reuses a loader that already exists under id 0, so its result can be
        // delivered again without a new load.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<RaceSession> onCreateLoader(int id, Bundle args) {
        // The progress shown here is hidden in onLoadFinished.
        showProgress(getString(StringIds.app_loading_message));
        int eventId = getIntent().getIntExtra("dk.jaldedex.event_id", 0);
        // With a known event, the search is by registration id with an optional public pin;
        // otherwise it goes by event id and the API URL from Settings.
        if (event != null)
            return new ParticipantResultsLoader(this, event, "search_onregid=" + participant.getIdText(), getIntent().getStringExtra("dk.jaldedex.public_pin"));
        return new ParticipantResultsLoader(this, eventId, participant.getIdText(), new Settings().getApiUrl());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<RaceSession> loader, RaceSession data) {
        hideProgress(250);
        // With no data or no riders, a flagN that is explicitly false gets the private-results
        // handling, and anything else, including null, gets the generic error.
        if (data == null || !data.hasRiders()) {
            if (participant.flagN != null && !participant.flagN)
                runOnUiThread(new PrivateResultsRunnable(this));
            else
                showAlert(StringIds.app_unknown_error_alert_title, StringIds.app_unknown_error_alert_message, "app_unknown_error_alert");
            return;
        }
        if (event == null)
            event = App.currentEvent = data.race;
        // isResults comes from the participant passed in, not the loaded one, so it is carried
        // across the swap.
        boolean isResults = participant.isResults;
        // Only the first rider of the session is used.
        participant = data.riders.get(0);
        participant.isResults = isResults;
        participant.flagO = favorites().contains(participant.getIdText());
        participant.flagP = App.getPreferences().getBoolean(notificationKey(), false);
        // The add-favorite extra adds the participant once and does nothing if they are already a
        // favourite.
        if (getIntent().getBooleanExtra("dk.jaldedex.extra_add_favorite", false) && !participant.flagO)
            onFavoriteClick(null);
        adapter.mEvent = event;
        adapter.reload(participant, getResources().getConfiguration().orientation);
        ((StickyListHeadersListView) findViewById(ResourceIds.list)).setAdapter(adapter); // its rows need the participant
        setTitleText(participant.getFullName());
    }

    @Override
    public void onLoaderReset(@NonNull Loader<RaceSession> loader) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the rows for the new orientation from the adapter's current data.
        adapter.reload(adapter.mData, newConfig.orientation);
    }

    // The registration ids of the event's favourites (favorites<eventId>.txt)
    public List<String> favorites() {
        // The file holds comma-separated ids, and an empty file gives an empty list. The result is
        // wrapped in an ArrayList because Arrays.asList cannot grow or shrink, and onFavoriteClick
        // both adds and removes. This needs event set, as after loading.
        String text = ImageFileStore.readFile(this, event.getFavoritesFileName());
        return new ArrayList<>(text.length() > 0 ? Arrays.asList(text.split(",")) : new ArrayList<String>());
    }

    public void onFavoriteClick(View view) {
        List<String> ids = favorites();
        // remove returns true when the id was present; removing a favourite also turns its
        // notifications off if they are on.
        if (ids.remove(participant.getIdText())) {
            participant.flagO = false;
            if (participant.flagP)
                toggleNotification();
        } else {
            ids.add(participant.getIdText());
            participant.flagO = true;
        }
        // Example: the ids [12, 40] are written as 12,40.
        ImageFileStore.writeFile(this, String.join(",", ids), event.getFavoritesFileName());
        adapter.notifyDataSetChanged();
    }

    public void onNotificationClick(View view) {
        // The dialog asks to turn notifications off when they are on and on when they are off; the
        // listeners decide what OK does.
        new AlertDialog.Builder(this).setTitle(participant.getFullName())
                .setMessage(participant.flagP ? R.string.participant_notification_off_message : R.string.participant_notification_on_message)
                .setPositiveButton(StringIds.app_ok, new ParticipantDismissListener(this))
                .setNegativeButton(StringIds.app_cancel, new ParticipantCancelListener(this)).show();
    }

    private String notificationKey() {
        // Example: event 7 and id 123 give participant_7_123, which serves both as the preference
        // key and as the messaging topic.
        return String.format("participant_%d_%s", event.eventId, participant.getIdText());
    }

    // Subscribes to (or leaves) the push messages about this participant
    public void toggleNotification() {
        // Flips the flag first, then subscribes or leaves according to the new value, saves it
        // under the same key and redraws.
        participant.flagP = !participant.flagP;
        if (participant.flagP)
            FirebaseMessaging.getInstance().subscribeToTopic(notificationKey());
        else
            FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationKey());
        App.getPreferences().edit().putBoolean(notificationKey(), participant.flagP).apply();
        adapter.notifyDataSetChanged();
    }

    public void onShareClick(View view) {
        Intent intent = new Intent(this, ImageShareActivity.class);
        intent.putExtra("dk.jaldedex.extra_share_type", 1);
        // Passes the loaded participant, so ImageShareActivity does not fall back to the profile.
        intent.putExtra("dk.jaldedex.extra_participant_data", participant);
        startActivity(intent);
    }

    public void onPhotoClick(View view) {
        // Opens the first tag as a URI; with no tags nothing happens.
        if (participant.tags.size() > 0)
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(participant.tags.get(0))));
    }

    public void onMapClick(View view) {
        // Builds a session holding only this participant, for the map screen to track.
        RaceSession session = new RaceSession(event, false, true);
        List<ResultEntry> riders = new ArrayList<>();
        riders.add(participant);
        session.setRiders(riders);
        // A config flag picks MapsActivityUL or LiveTrackerActivity. The navigation.drawer extra
        // is passed as false, which LeftRightDrawerActivity reads as its right-drawer switch.
        Intent intent = new Intent(this, getResources().getBoolean(Bools.config_enableUltimateLiveTracking) ? MapsActivityUL.class : LiveTrackerActivity.class);
        intent.putExtra("dk.jaldedex.extra_results_data", session);
        intent.putExtra("dk.jaldedex.navigation.drawer", false);
        startActivity(intent);
    }
}
