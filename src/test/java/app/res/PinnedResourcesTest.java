package app.res;

import static org.junit.Assert.assertEquals;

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
}
