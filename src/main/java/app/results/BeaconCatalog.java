package app.results;

import java.util.ArrayList;
import java.util.List;

//
// Class BeaconCatalog. The event's beacons and the regions (ResultKey) they are in.
//
public class BeaconCatalog {
    public List<Beacon> beacons = new ArrayList<>();
    public List<ResultKey> categories = new ArrayList<>();
    // The newest region update, in unix seconds
    public long timestamp = 0;

    public ResultKey findCategory(String regionId) {
        for (ResultKey region : categories)
            if (region.eventId.equals(regionId))
                return region;
        return null;
    }
}
