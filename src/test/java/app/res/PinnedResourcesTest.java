/*
 * Checks that the pinned StringIds constant equals the generated R id and resolves to the app's
 * name. It also checks that each location image, and each pin icon MapData can return, decodes as
 * a bitmap.
 */
package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import app.results.MapData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric ids in app/res keep the decompiled app's values: aapt must give R the same ids. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

    @Test
    public void pinnedIdsResolveToTheAppsResources() {
        assertEquals(dk.jaldedex.ultimatelive.R.string.app_name, StringIds.app_name);
        assertEquals("UltimateLive", RuntimeEnvironment.getApplication().getString(StringIds.app_name));
    }

    @Test
    public void mapPinsAndLocationImagesDecodeAsBitmaps() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The five location images come first, and the pin ids found below are added after them
        // without duplicates.
        List<Integer> ids = new ArrayList<>(List.of(DrawableIds.map_my_location, DrawableIds.map_my_location_arrow,
                DrawableIds.map_location_on, DrawableIds.map_location_off, DrawableIds.map_location_compass));
        // Tries every single-bit flag from 1 << 0 to 1 << 29, both enabled and disabled, and keeps
        // each distinct non-zero pin id.
        for (int bit = 0; bit < 30; bit++)
            for (boolean enabled : new boolean[] { true, false }) {
                int pin = MapData.pinIconFor(1 << bit, enabled);
                if (pin != 0 && !ids.contains(pin))
                    ids.add(pin);
            }
        // 35 is the five location images plus 30 distinct pin ids.
        assertEquals(35, ids.size());
        // The resource entry name is the failure message, so an undecodable drawable is named in
        // the report.
        for (int id : ids)
            assertNotNull(res.getResourceEntryName(id), BitmapFactory.decodeResource(res, id));
    }
}
