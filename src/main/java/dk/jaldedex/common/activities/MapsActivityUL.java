/*
 * Extends the course map with a list of tracked participants below it and a marker for each one.
 * The session comes from the intent or, when none is passed, is built new for the current event.
 * The list adapter and the markers both read its riders.
 */
package dk.jaldedex.common.activities;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.model.MarkerOptions;

import app.res.ResourceIds;
import app.results.RaceSession;
import app.results.ResultEntry;

import dk.jaldedex.common.adapters.TrackerListAdapterUL;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/*
 * The UltimateLive tracker: the course map with the followed participants, and their progress in a list below.
 */
public class MapsActivityUL extends MapsActivity {
    public RaceSession results;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        results = getIntent().getParcelableExtra("dk.jaldedex.extra_results_data");
        if (results == null)
            results = new RaceSession(dk.jaldedex.common.data.App.currentEvent, false, true);
        StickyListHeadersListView list = findViewById(ResourceIds.list);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(new TrackerListAdapterUL(this, results));
    }

    // The participants' last known positions as markers
    @Override
    public void onMarkersChanged(boolean destroyMarkers) {
        // Adds one marker per rider with a known position, titled with the rider's name and using
        // the distance label as the snippet; riders without a position are skipped.
        for (ResultEntry entry : results.riders)
            if (entry.result.routePoint.position != null)
                map.addMarker(new MarkerOptions().position(entry.result.routePoint.position).title(entry.getFullName())
                        .snippet(entry.result.formatDistanceLabel(true, false)));
    }
}
