package app.results;

import java.util.ArrayList;
import java.util.List;

//
// Class BeaconCatalog. The event's beacons and the regions (ResultKey) they are in.
//
public class BeaconCatalog {
    public List<Beacon> beacons = new ArrayList<>();
    public List<ResultKey> regions = new ArrayList<>();
    // The newest region update, in unix seconds
    public long timestamp = 0;

    public ResultKey findRegion(String regionId) {
        for (ResultKey region : regions)
            if (region.regionId.equals(regionId))
                return region;
        return null;
    }
}
