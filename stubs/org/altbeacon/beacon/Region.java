/*
 * Stand-in for AltBeacon's Region (the Bluetooth beacon library is not served here): the beacons whose ids match
 * the region's (a null id matches any).
 */
package org.altbeacon.beacon;

public class Region {
    private final String uniqueId;
    private final Identifier id1, id2, id3;

    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        this.uniqueId = uniqueId;
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean matchesBeacon(Beacon beacon) {
        return (id1 == null || id1.equals(beacon.getId1())) && (id2 == null || id2.equals(beacon.getId2()))
                && (id3 == null || id3.equals(beacon.getId3()));
    }
}
