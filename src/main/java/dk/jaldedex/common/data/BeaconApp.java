package dk.jaldedex.common.data;

import android.app.Application;

import app.results.Beacon;
import app.results.BeaconCatalog;
import app.results.BeaconRegion;
import app.metrics.DateUtils;

import com.google.firebase.FirebaseApp;

import dk.jaldedex.common.activities.BeaconActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/*
 * The Application: sets up the app's global state and Firebase when the process starts, and ranges the event's
 * beacons, handing the message of each due beacon it meets to the screen in front (activeListener).
 */
public class BeaconApp extends Application implements RangeNotifier {
    public BeaconActivity activeListener;
    public BeaconCatalog catalog = new BeaconCatalog();
    // When each beacon's message was last shown (millis), for its recurrence
    public final Map<String, Long> shownAt = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        App.init(this);
        FirebaseApp.initializeApp(this);
    }

    // A new catalog: ranges the regions it marks active (clear: stops all ranging)
    public void updateCatalog(BeaconCatalog catalog, boolean clear) {
        BeaconManager manager = BeaconManager.getInstanceForApplication(this);
        // Every region of the old catalog is stopped first, so none keeps ranging after the
        // catalog changes.
        for (Region region : manager.getRangedRegions())
            manager.stopRangingBeacons(region);
        // The catalog is replaced even when clearing, so find then searches the new one.
        this.catalog = catalog;
        if (clear)
            return;
        manager.addRangeNotifier(this);
        // Null ids are wildcards, so each region matches any beacon; the key only names it.
        for (BeaconRegion region : catalog.regions)
            if (region.hasActiveBeacon)
                manager.startRangingBeacons(new Region(region.key(), null, null, null));
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<org.altbeacon.beacon.Beacon> beacons, Region region) {
        for (org.altbeacon.beacon.Beacon seen : beacons) {
            Beacon beacon = find(seen);
            if (beacon != null && activeListener != null) {
                // The beacon is marked shown before the dialog is posted, so the next ranging pass
                // does not pick it again.
                shownAt.put(beacon.beaconId, System.currentTimeMillis());
                // The listener is captured so that a later change of activeListener cannot
                // redirect the message.
                final BeaconActivity listener = activeListener;
                final Beacon message = beacon;
                // The message is handed to the UI thread through the activity.
                listener.runOnUiThread(new Runnable() {
                    public void run() {
                        listener.showBeaconMessage(message);
                    }
                });
                // At most one message is shown per ranging callback.
                return;
            }
        }
    }

    // The catalog's first beacon (by priority) with these ids that is due and not shown within its recurrence
    public Beacon find(org.altbeacon.beacon.Beacon seen) {
        for (Beacon beacon : catalog.beacons) {
            // UUIDs are compared as text, ignoring case.
            boolean ids = beacon.uuid != null && beacon.uuid.toString().equalsIgnoreCase(seen.getId1().toString())
                    && beacon.major == seen.getId2().toInt() && beacon.minor == seen.getId3().toInt();
            boolean due = (beacon.startDate == null || DateUtils.secondsFromNow(beacon.startDate) <= 0)
                    && (beacon.endDate == null || DateUtils.secondsFromNow(beacon.endDate) > 0);
            Long last = shownAt.get(beacon.beaconId);
            // A beacon is due again if it was never shown, or was shown at least recurrence
            // seconds ago: recurrence 3600 needs 3,600,000 ms. With recurrence 0 it shows once per
            // process, since shownAt lives only in memory.
            boolean again = last == null || (beacon.recurrence > 0 && System.currentTimeMillis() - last >= beacon.recurrence * 1000L);
            if (ids && due && again)
                return beacon;
        }
        return null;
    }
}
