/*
 * Handles a change of the checked radio button on the maps screen. The button's tag becomes the
 * activity's route index, the map is reset, and the choice is logged with the button id and its
 * label.
 */
package app.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import dk.jaldedex.common.activities.MapsActivity;

public class MapTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final MapsActivity activity;

    public MapTypeChangeListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        RadioButton button = activity.findViewById(i);
        // The tag must hold integer text such as "2"; otherwise parseInt throws
        // NumberFormatException.
        activity.routeIndex = Integer.parseInt(button.getTag().toString());
        activity.resetMap(true, false, true);
        activity.logSelection("map_toggle_section", i, button.getText().toString());
    }
}
