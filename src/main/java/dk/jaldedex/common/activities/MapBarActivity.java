/*
 * Lists the named map sections of the current event and opens MapsActivity on the tapped one,
 * passing its position as the route index. With no current event or no map data, an empty MapData
 * supplies the names.
 */
package dk.jaldedex.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.EventData;
import app.results.MapData;

import dk.jaldedex.common.data.App;

/*
 * The maps of the course: one row per map section, each opening the course map on it.
 */
public class MapBarActivity extends DrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.bar_list);
        setScreenTitle(StringIds.map_title);
        EventData event = App.currentEvent;
        MapData maps = event != null && event.mapInfo != null ? event.mapInfo : new MapData();
        ListView list = findViewById(ResourceIds.list);
        list.setAdapter(new ArrayAdapter<>(this, LayoutRes.spinner_item, maps.getSectionNames()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MapBarActivity.this, MapsActivity.class);
                // The row position doubles as the section index, so the list order must match
                // getSectionNames.
                intent.putExtra("dk.jaldedex.route_index", position);
                startActivity(intent);
            }
        });
    }
}
