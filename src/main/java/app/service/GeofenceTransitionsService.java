/*
 * Handles geofence transition intents on the IntentService worker thread. For each triggering
 * geofence it builds a beacon Region named by the geofence's request id, with no identifiers, then
 * starts ranging on entry or stops it on exit. Range results go to the application object,
 * registered as the range notifier, so the application class must be BeaconApp.
 */
package app.service;

import android.app.IntentService;
import android.content.Intent;


import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import dk.jaldedex.common.data.BeaconApp;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;

/*
 * Geofence transitions of the beacon regions: entering a region ranges its beacons, leaving it stops that.
 */
public class GeofenceTransitionsService extends IntentService {

    public GeofenceTransitionsService() {
        super("GeofenceTransitionsService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // Events with an error or without geofences are ignored; a dwell transition matches
        // neither branch below and changes nothing.
        if (event == null || event.hasError() || event.getTriggeringGeofences() == null)
            return;
        BeaconManager manager = BeaconManager.getInstanceForApplication(this);
        // The notifier is registered on every intent, and the cast requires the application class
        // to be BeaconApp.
        manager.addRangeNotifier((BeaconApp) getApplication());
        for (Geofence fence : event.getTriggeringGeofences()) {
            // Null identifiers match any beacon; the region id is the geofence's request id on
            // both entry and exit, so a stop refers to the same region as its start.
            Region region = new Region(fence.getRequestId(), null, null, null);
            if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER)
                manager.startRangingBeacons(region);
            else if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_EXIT)
                manager.stopRangingBeacons(region);
        }
    }
}
