/*
 * Keeps one GATT client to a heart-rate sensor for the components bound to it, which reach the
 * service object through LocalBinder. A caller calls connect with an address. The callback then
 * broadcasts the connected state and starts service discovery. Once discovery succeeds, a bound
 * caller can look up the measurement characteristic and pass it to setNotification. Each notified
 * or read measurement is decoded by heartRate and broadcast as text, and every broadcast is
 * limited to this app's package. The client is closed when the service is unbound, so a later
 * connect builds a new one.
 */
package dk.jaldedex.common.activities;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/*
 * The heart-rate monitor connection: a bound service that connects to a Bluetooth LE heart-rate sensor (service 0x180D)
 * and broadcasts its state and each heart rate it notifies (measurement 0x2A37) to the app.
 */
public class HeartRateService extends Service {
    /**
     * These are the full 128-bit forms built on the Bluetooth base UUID. onCharacteristicChanged
     * compares incoming characteristics against heartRateUuid.
     */
    public static final UUID serviceUuid = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    public static final UUID heartRateUuid = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    // The battery service and level that heart-rate straps also offer
    public static final UUID altServiceUuid = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID altCharacteristicUuid = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    /**
     * This is the client configuration descriptor that setNotification writes to make the sensor
     * start or stop sending notifications.
     */
    public static final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public BluetoothManager bluetoothManager;
    /**
     * connect and setNotification do nothing while this is null, so it must be set before either
     * is used.
     */
    public BluetoothAdapter adapter;
    /**
     * This is the one live client: connect reuses or replaces it, and onUnbind closes it and
     * clears it.
     */
    public BluetoothGatt bluetoothGatt;
    /**
     * Holds the address of the last device connectGatt was called for. connect uses it to reuse
     * bluetoothGatt for the same sensor, and the connected broadcast carries it.
     */
    public String deviceAddress;

    /**
     * Hands in-process binders the service object itself, so callers invoke connect and
     * setNotification directly.
     */
    public class LocalBinder extends Binder {
        public HeartRateService getService() {
            return HeartRateService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    /**
     * Each connection, discovery or data event becomes an app-local broadcast rather than a direct
     * call into an activity.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Discovery starts on every connection, including a reconnection made through
            // bluetoothGatt.connect(). States other than connected and disconnected, such as
            // connecting, are ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(new Intent("dk.jaldedex.bluetooth.le.ACTION_GATT_CONNECTED").putExtra("dk.jaldedex.bluetooth.le.EXTRA_DEVICE_ADDRESS", deviceAddress));
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(new Intent("dk.jaldedex.bluetooth.le.ACTION_GATT_DISCONNECTED"));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery broadcasts nothing, so listeners get no signal either way.
            if (status == BluetoothGatt.GATT_SUCCESS)
                broadcast(new Intent("dk.jaldedex.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A successful read is handled like a notification, so a one-off read of the
            // measurement is broadcast the same way.
            if (status == BluetoothGatt.GATT_SUCCESS)
                onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Other characteristics, such as the battery level, produce no broadcast here. The
            // rate is sent as a decimal string, not as an int extra.
            if (heartRateUuid.equals(characteristic.getUuid()))
                broadcast(new Intent("dk.jaldedex.bluetooth.le.ACTION_DATA_AVAILABLE")
                        .putExtra("dk.jaldedex.bluetooth.le.EXTRA_HEART_RATE", String.valueOf(heartRate(characteristic.getValue()))));
        }
    };

    // The heart rate of a measurement: flag bit 0 tells an 8-bit from a 16-bit (little-endian) value
    public static int heartRate(byte[] measurement) {
        // Example: bytes [0x01, 0x2C, 0x01] have flag bit 0 set, giving 0x2C | 0x01<<8 = 44 + 256
        // = 300. Bytes [0x00, 0x48] give 72. The & 0xff keeps Java's signed bytes from going
        // negative, so 0xB4 reads as 180, not -76.
        if ((measurement[0] & 0x01) != 0)
            return (measurement[1] & 0xff) | (measurement[2] & 0xff) << 8;
        return measurement[1] & 0xff;
    }

    private void broadcast(Intent intent) {
        // setPackage keeps the broadcast inside this app, so receivers in other packages don't get
        // it.
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    // Connects to the sensor with this address, again if it is the one connected before
    public boolean connect(String address) {
        // Returns false, changing nothing, when there is no adapter or no address.
        if (adapter == null || address == null)
            return false;
        // For the same address with a live client, bluetoothGatt.connect() reconnects and its
        // result is returned as is.
        if (address.equals(deviceAddress) && bluetoothGatt != null)
            return bluetoothGatt.connect();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        if (device == null)
            return false;
        if (bluetoothGatt != null)
            bluetoothGatt.close(); // the client of the sensor connected before
        // autoConnect false asks for a direct connection. Returning true only means the attempt
        // started, and the outcome arrives later in onConnectionStateChange.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        deviceAddress = address;
        return true;
    }

    // Turns the sensor's notifications of this characteristic on or off
    public void setNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Silently does nothing without an adapter or a client.
        if (adapter == null || bluetoothGatt == null)
            return;
        // Enabling this locally only routes notifications to gattCallback. The sensor itself
        // starts or stops sending once the descriptor below is written.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(clientConfigUuid);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing and nulling here means the next connect always takes the path that builds a
        // fresh client.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        return super.onUnbind(intent);
    }
}
