/*
 * Stand-in for AltBeacon's RangeNotifier (the Bluetooth beacon library is not served here).
 */
package org.altbeacon.beacon;

import java.util.Collection;

public interface RangeNotifier {
    void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}
