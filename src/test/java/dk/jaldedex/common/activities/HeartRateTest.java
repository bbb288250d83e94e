/*
 * Checks the heart-rate monitor from BLE scan to reported value. Robolectric runs HeartRateService
 * and hands its binder to bindService, so the Monitor subclass of HrmBaseActivity binds to that
 * same instance. The test then drives the service's GATT callback by hand, first with a connection
 * change and then with a measurement characteristic. It reads what the activity's two overrides
 * captured. A second test checks the decoding of measurement bytes on its own.
 */
package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.metrics.RemoteConfigHelper;
import dk.jaldedex.common.data.App;
import dk.jaldedex.ultimatelive.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** The heart-rate monitor: the activity, the service it binds and the sensor's notifications. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTest {

    /** The activity as a screen that shows the heart rate uses it. */
    public static class Monitor extends HrmBaseActivity {
        /**
         * Last value passed to onHeartRateReceived; null until a measurement arrives.
         */
        public String heartRate;
        /**
         * Last state passed to onConnectionStateChanged.
         */
        public boolean connected;

        @Override
        public void onHeartRateReceived(String heartrate) {
            heartRate = heartrate;
        }

        @Override
        public void onConnectionStateChanged(boolean connected) {
            this.connected = connected;
        }
    }

    @Before
    public void setUp() {
        RemoteConfigHelper.initRemoteConfig();
    }

    @Test
    public void sensorConnectsIsRememberedAndReportsTheHeartRate() {
        // Marks BLE as a device feature before the service or the activity starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        HeartRateService service = Robolectric.setupService(HeartRateService.class);
        // Registering the service's binder makes the activity's bindService connect to this very
        // instance, which the equality check on heartRateService confirms.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), HeartRateService.class), service.onBind(null));
        Monitor monitor = Screens.start(Monitor.class, new Intent());
        assertTrue(monitor.scanning);
        assertEquals(service, monitor.heartRateService);

        BluetoothDevice sensor = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        service.connect(sensor.getAddress());
        // Status 0 is GATT_SUCCESS. STATE_CONNECTED is delivered straight to the callback since no
        // real device exists, after which the device address is stored under hrm_uuid_pref.
        service.gattCallback.onConnectionStateChange(ShadowBluetoothGatt.newInstance(sensor), 0, BluetoothProfile.STATE_CONNECTED);
        Screens.settle();
        assertTrue(monitor.connected);
        assertEquals("00:11:22:33:44:55", App.getPreferences().getString("hrm_uuid_pref", ""));

        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(HeartRateService.heartRateUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // A flags byte of 0 means an 8-bit value, so the second byte, 72, is the rate.
        measurement.setValue(new byte[] { 0, 72 });
        service.gattCallback.onCharacteristicChanged(service.bluetoothGatt, measurement);
        Screens.settle();
        assertEquals("72", monitor.heartRate);
    }

    @Test
    public void measurementIsReadInItsFormat() {
        // Byte 200 must read as unsigned 200, not -56. Flags 0x01 select a 16-bit little-endian
        // value: 0x2c + 0x01 * 256 = 300.
        assertEquals(72, HeartRateService.heartRate(new byte[] { 0x00, 72 }));
        assertEquals(200, HeartRateService.heartRate(new byte[] { 0x00, (byte) 200 }));
        assertEquals(300, HeartRateService.heartRate(new byte[] { 0x01, 0x2c, 0x01 }));
    }
}
