/*
 * Covers settings, the pace calculator, the pace split adapter and the result picture to share,
 * without extending ServerTest. setUp initialises remote config before each test. The pace test
 * drives PaceActivity through its listener methods; the split test builds the adapter directly and
 * reads the texts of each row view.
 */
package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.metrics.RemoteConfigHelper;
import app.res.ResourceIds;
import app.results.PaceSettings;
import app.results.ResultEntry;
import dk.jaldedex.common.adapters.PaceSplitAdapter;
import dk.jaldedex.ultimatelive.MainActivity;
import dk.jaldedex.ultimatelive.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings, the pace calculator and the result picture to share. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Before
    public void setUp() {
        RemoteConfigHelper.initRemoteConfig();
    }

    @Test
    public void homeSettingsShowTheVersionsAndTurnBeaconsOffWithoutPermission() {
        MainActivity home = Screens.spectatorHome(new Intent());
        // The settings screen is reached through the home screen's options menu, as a user would.
        shadowOf(home).clickMenuItem(ResourceIds.action_prefs);
        SettingsActivity settings = Screens.next(home, SettingsActivity.class);
        SettingsActivity.SettingsFragment prefs = (SettingsActivity.SettingsFragment) settings.getFragmentManager().findFragmentById(ResourceIds.container);
        assertEquals("1.0.1", prefs.findPreference("pref_version").getSummary().toString());
        assertEquals("2026.1", prefs.findPreference("pref_config").getSummary().toString());

        // commit writes true synchronously. Reading it back with a default of true still gives
        // false, so the setting must have been turned back off, as the test name expects when
        // location permission is missing.
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putBoolean("pref_beacons_enabled", true).commit();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("pref_beacons_enabled", true));
    }

    private static String text(PaceActivity pace, int id) {
        return ((TextView) pace.findViewById(id)).getText().toString();
    }

    @Test
    public void paceCalculatorRecomputesTheFinishTime() {
        PaceActivity pace = Screens.start(PaceActivity.class, new Intent());
        // The default reading, 5:30 min/km giving 55:00, is a 10 km distance: 10 × 330 s = 3300 s.
        assertEquals("Pace 5:30 min/km gives a finish time of 0:55:00", text(pace, ResourceIds.time));
        SeekBar seek = pace.findViewById(ResourceIds.replayProgress);
        // Progress 120 gives 300 s per km, so progress counts from 180 s (3:00 min/km); 10 km ×
        // 300 s = 50:00.
        pace.onProgressChanged(seek, 300 - 180, true);
        assertEquals("Pace 5:00 min/km gives a finish time of 0:50:00", text(pace, ResourceIds.time));
        // Item 3 at 5:00 min/km gives 3:30:58 = 12658 s, which is 12658 / 300 = 42.193 km.
        pace.onItemSelected(null, null, 3, 3);
        assertEquals("Pace 5:00 min/km gives a finish time of 3:30:58", text(pace, ResourceIds.time));

        PaceSettings settings = new PaceSettings();
        settings.distances = new String[] { "half" };
        // The test expects a distance entry of "half" to parse as 1000.
        assertEquals(1000, settings.parseDistance(0));
    }

    @Test
    public void splitsEndWithThePartialKilometreAndShowTheTimeOfDay() {
        // 2500 m at 300 s per km over 750 s gives rows at 1, 2 and 2.5 km, the last a partial
        // kilometre at 2.5 × 300 = 750 s, shown as 12:30.
        PaceSplitAdapter splits = new PaceSplitAdapter(RuntimeEnvironment.getApplication(), 2500, 750, 300);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(3, splits.getCount());
        assertEquals("2.500 km", ((TextView) splits.getView(2, null, parent).findViewById(ResourceIds.distance)).getText().toString());
        assertEquals("12:30", ((TextView) splits.getView(2, null, parent).findViewById(ResourceIds.time)).getText().toString());

        // A start of 20 × 3600 = 72000 s adds a row; row 1, the first kilometre, is then 72000 +
        // 300 s, shown as the time of day 20:05:00.
        splits.setStartTicks(20 * 3600);
        assertEquals(4, splits.getCount());
        assertEquals("20:05:00", ((TextView) splits.getView(1, null, parent).findViewById(ResourceIds.tod)).getText().toString());
    }

    @Test
    public void sharingSendsThePictureWithTheResult() {
        ResultEntry runner = new ResultEntry(0, 6002);
        runner.firstName = "Ida";
        runner.lastName = "Lund";
        ImageShareActivity share = Screens.start(ImageShareActivity.class, new Intent().putExtra("dk.jaldedex.extra_participant_data", runner));
        assertTrue(share.shareImage.getDrawable() != null);
        // The share goes through a chooser whose inner send intent carries the runner's full name
        // as its text.
        share.onShareClick(null);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ida Lund", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
