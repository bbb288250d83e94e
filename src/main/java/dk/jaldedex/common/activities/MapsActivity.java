/*
 * Shows one route section of the course on a Google map, chosen by the route_index extra. When the
 * enable_route_section extra is set and the route has more than one section, a radio button tagged
 * with its index is added for each section, and changes go to MapTypeChangeListener. Otherwise the
 * group is hidden.
 */
package dk.jaldedex.common.activities;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.maps.GoogleMap;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.ui.MapTypeChangeListener;

/*
 * The course map: the route of the chosen map section with its markers, and the user's location.
 */
public class MapsActivity extends BaseMapsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.maps_activity);
        // Defaults to the first section.
        routeIndex = getIntent().getIntExtra("dk.jaldedex.route_index", 0);
        RadioGroup sections = findViewById(ResourceIds.layout_sections);
        String[] names = route.getSectionNames();
        if (getIntent().getBooleanExtra("enable_route_section", false) && names.length > 1) {
            for (int i = 0; i < names.length; i++) {
                RadioButton button = new RadioButton(this);
                button.setId(android.view.View.generateViewId());
                button.setText(names[i]);
                button.setTag(i);
                sections.addView(button);
                // The button is checked while the buttons are being added, before the listener is
                // attached, so the initial check does not fire it.
                if (i == routeIndex)
                    button.setChecked(true);
            }
            sections.setOnCheckedChangeListener(new MapTypeChangeListener(this));
        } else {
            sections.setVisibility(android.view.View.GONE);
        }
        setUpMapIfNeeded();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        super.onMapReady(map);
        resetMap(true, true, false);
    }
}
