/*
 * Stand-in for AltBeacon's BeaconManager (a Bluetooth device library, not served here): it keeps the regions being
 * ranged and tells the range notifiers about the beacons a test hands it (rangeBeacons); no radio is used, so on
 * its own it reports no beacon.
 */
package org.altbeacon.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BeaconManager {
    private static BeaconManager instance;
    private final Context context;
    private final List<RangeNotifier> notifiers = new ArrayList<>();
    private final List<Region> ranged = new ArrayList<>();

    private BeaconManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null)
            instance = new BeaconManager(context);
        return instance;
    }

    // Whether Bluetooth is on; a device without Bluetooth LE throws, as the library does
    public boolean checkAvailability() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null)
            throw new RuntimeException("Bluetooth LE not supported by this device");
        return adapter.isEnabled();
    }

    public void addRangeNotifier(RangeNotifier notifier) {
        if (!notifiers.contains(notifier))
            notifiers.add(notifier);
    }

    public void startRangingBeacons(Region region) {
        stopRangingBeacons(region);
        ranged.add(region);
    }

    public void stopRangingBeacons(Region region) {
        for (int i = ranged.size() - 1; i >= 0; i--)
            if (ranged.get(i).getUniqueId().equals(region.getUniqueId()))
                ranged.remove(i);
    }

    public Collection<Region> getRangedRegions() {
        return new ArrayList<>(ranged);
    }

    // The beacons in range now: each ranged region hears the ones that match it
    public void rangeBeacons(Collection<Beacon> beacons) {
        for (Region region : getRangedRegions()) {
            List<Beacon> seen = new ArrayList<>();
            for (Beacon beacon : beacons)
                if (region.matchesBeacon(beacon))
                    seen.add(beacon);
            for (RangeNotifier notifier : new ArrayList<>(notifiers))
                notifier.didRangeBeaconsInRegion(seen, region);
        }
    }
}
