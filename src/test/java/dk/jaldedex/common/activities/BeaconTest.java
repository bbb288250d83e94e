/*
 * Exercises beacons end to end with Robolectric and the data server from ServerTest. setUp makes
 * the device look ready for beacons: BLE present, Bluetooth on, location granted and the beacon
 * setting on. The first test switches beacons on from the settings screen. It then opens the event
 * list, checks the loaded catalog and geofence, reports one beacon as seen, and follows the
 * message dialog's button to a web page. Another test shows that without Bluetooth the setting
 * turns itself back off. The last test checks the catalog order and the rules by which
 * BeaconApp.find picks a message for the same beacon on repeated sightings.
 */
package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import app.res.ResourceIds;
import app.results.BeaconCatalog;
import app.results.BeaconRegion;
import dk.jaldedex.common.data.BeaconApp;
import dk.jaldedex.ultimatelive.MainActivity;
import dk.jaldedex.ultimatelive.Screens;

import java.util.Arrays;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import dk.jaldedex.ultimatelive.ServerTest;

/** Beacons: the event's regions and beacons from the data server, and the message of a beacon the app meets. */
@RunWith(RobolectricTestRunner.class)
public class BeaconTest extends ServerTest {
    /**
     * A beacon with major 1 and minor 2 that matches the catalog's beacons in the harbour region.
     */
    private static final Beacon HARBOUR = new Beacon(Identifier.parse("f7826da6-4fa2-4e98-8024-bc5b71e0893e"), Identifier.fromInt(1), Identifier.fromInt(2));

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // commit() writes the setting synchronously, so it is in place before any screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_beacons_enabled", true).commit();
    }

    private static BeaconApp app() {
        return (BeaconApp) RuntimeEnvironment.getApplication();
    }

    @Test
    public void beaconsSwitchedOnInSettingsShowAMetBeaconOnTheScreenInFront() {
        // This test starts with the setting off, so the tap on the settings screen is what turns
        // beacons on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_beacons_enabled", false).commit();
        MainActivity home = Screens.spectatorHome(new Intent());
        shadowOf(home).clickMenuItem(ResourceIds.action_prefs);
        SettingsActivity settings = Screens.next(home, SettingsActivity.class);
        Screens.tap(settings, "Messages along the course");
        settings.finish();

        EventListActivity events = openEvents(home);
        assertTrue(events.beaconsLoaded);
        assertEquals(3, app().catalog.beacons.size());
        assertEquals(1, events.geofenceList.size());
        // The single geofence is registered under the harbour region's key.
        assertEquals(app().catalog.findRegion("harbour").key(), events.geofenceList.get(0).getRequestId());

        BeaconManager.getInstanceForApplication(events).rangeBeacons(Arrays.asList(HARBOUR));
        // Lets posted work run, so the message BeaconApp sends through runOnUiThread appears as a
        // dialog.
        Screens.settle();
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome to the harbour", shadowOf(message).getTitle().toString());
        assertEquals("The start is 200 m ahead.", shadowOf(message).getMessage().toString());
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // The dialog's positive button opens the message's page on the local test server.
        assertEquals("http://localhost:8089/web/course.html", shadowOf(events).getNextStartedActivity().getDataString());
    }

    @Test
    public void withBluetoothOffTheSwitchTurnsItselfOff() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With no BLE and Bluetooth off, merely starting BeaconActivity is enough to switch the
        // setting off.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        Screens.start(BeaconActivity.class, new Intent());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("pref_beacons_enabled", true));
    }

    @Test
    public void catalogRules() {
        BeaconActivity beacons = Screens.start(BeaconActivity.class, new Intent());
        BeaconCatalog catalog = app().catalog;
        assertEquals("[b1, b2, b3]", Arrays.toString(new String[] { catalog.beacons.get(0).beaconId, catalog.beacons.get(1).beaconId, catalog.beacons.get(2).beaconId }));
        BeaconRegion expo = catalog.findRegion("expo");
        // The expo region has no active beacon, so updateCatalog does not start ranging for it.
        assertFalse(expo.hasActiveBeacon);
        assertTrue(catalog.findRegion("harbour").hasActiveBeacon);

        // b1 shows once (no recurrence); the next sighting gives b2, then nothing until b2's recurrence is over
        assertEquals("b1", app().find(HARBOUR).beaconId);
        // b1 has no recurrence, so once it has a shown time, find never returns it again.
        app().shownAt.put("b1", System.currentTimeMillis());
        assertEquals("b2", app().find(HARBOUR).beaconId);
        // b2 is skipped while now minus its shown time is below its recurrence in seconds times
        // 1000.
        app().shownAt.put("b2", System.currentTimeMillis());
        assertEquals(null, app().find(HARBOUR));
        // A shown time 3601 s in the past is beyond b2's recurrence, so b2 is due again.
        app().shownAt.put("b2", System.currentTimeMillis() - 3601 * 1000L);
        assertEquals("b2", app().find(HARBOUR).beaconId);
    }
}
