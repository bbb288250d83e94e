package app.results;

import java.util.ArrayList;
import java.util.List;

//
// Class BeaconCatalog. The event's beacons and the regions (BeaconRegion) they are in.
//
public class BeaconCatalog {
    public List<Beacon> beacons = new ArrayList<>();
    public List<BeaconRegion> regions = new ArrayList<>();
    // The newest region update, in unix seconds
    public long timestamp = 0;

    /**
     * First region with the id wins; no match, or a null id, gives null.
     */
    public BeaconRegion findRegion(String regionId) {
        for (BeaconRegion region : regions)
            if (region.regionId.equals(regionId))
                return region;
        return null;
    }
}
