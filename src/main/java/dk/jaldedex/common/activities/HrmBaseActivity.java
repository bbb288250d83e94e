/*
 * Connects to a Bluetooth LE heart-rate sensor through the bound HeartRateService and hands
 * readings and connection changes to subclasses through onHeartRateReceived and
 * onConnectionStateChanged. onCreate returns early without BLE support; otherwise it builds the
 * handler, adapter and scan callback, binds the service, and scans only when no sensor address is
 * saved. Named devices found by the scan are collected on the UI thread and offered in a list
 * dialog, and the picked one is connected. The service reports progress through broadcast actions
 * that gattReceiver handles while the activity is resumed, and a connection saves the address
 * under hrm_uuid_pref so later starts reconnect without scanning.
 */
package dk.jaldedex.common.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import app.ui.ActivityUpdater;

import androidx.fragment.app.DialogFragment;

import dk.jaldedex.common.data.App;

import app.res.StringIds;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings ("deprecation")
public class HrmBaseActivity extends BaseDrawerActivity implements
		DialogHelper.DeviceSelectListener {

	// Set true by startScan; once it is false, the next newly found device ends the scan and opens
	// the picker.
	public boolean scanning;
	public Handler handler;
	public BluetoothAdapter bluetoothAdapter;
	public HeartRateService heartRateService;
	public BluetoothDevice selectedDevice;
	// Replaced by an empty list on each startScan; its order matches the names in the picker, so a
	// dialog position indexes it directly.
	public ArrayList<BluetoothDevice> foundDevices;
	public BluetoothGattCharacteristic heartRateCharacteristic;
	public BluetoothAdapter.LeScanCallback leScanCallback;

	// Scans for sensors for ten seconds, then ActivityUpdater offers the ones found
	public void startScan() {
		foundDevices = new ArrayList<BluetoothDevice>();
		scanning = true;
		handler.postDelayed(new ActivityUpdater(this), 10000);
		bluetoothAdapter.startLeScan(leScanCallback);
	}

	public void stopScan() {
		// setConnectionMode(0) also hides any progress shown.
		bluetoothAdapter.stopLeScan(leScanCallback);
		setConnectionMode(0);
	}

	public final ServiceConnection serviceConnection = new ServiceConnection() {

		@Override public void onServiceConnected(ComponentName componentName, IBinder service) {
			heartRateService = ((HeartRateService.LocalBinder) service).getService();
			boolean success = true;
			// The manager and adapter are stored on the service only when missing, so a rebind
			// reuses the existing ones.
			if (heartRateService.bluetoothManager == null) {
				heartRateService.bluetoothManager = (BluetoothManager) heartRateService.getSystemService(Context.BLUETOOTH_SERVICE);
				if (heartRateService.bluetoothManager == null) {
					Log.e("DEBUG", "Unable to initialize BluetoothManager.");
					success = false;
				}
			}

			if (success) {
				heartRateService.adapter = heartRateService.bluetoothManager.getAdapter();
				if (heartRateService.adapter == null) {
					Log.e("DEBUG", "Unable to obtain a BluetoothAdapter.");
					success = false;
				}
			}
			if (!success) {
				Log.e("DEBUG", "Unable to initialize Bluetooth");
				finish();
			}
			// A device picked this session wins over the saved address; with neither, nothing
			// connects until a sensor is chosen.
			if (selectedDevice != null) {
				heartRateService
						.connect(selectedDevice.getAddress());
			}else {
				String uuid = App.getPreferences().getString("hrm_uuid_pref", "");
				if(uuid.length()>0) {
					heartRateService.connect(uuid);
				}
			}
		}

		@Override public void onServiceDisconnected(ComponentName componentName) {
			heartRateService = null;
		}
	};

	// Handles connection, service discovery and heart rate broadcasts from HeartRateService.
	public final BroadcastReceiver gattReceiver = new BroadcastReceiver() {

		@Override public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("dk.jaldedex.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				// The address is saved only when the broadcast carries it, and the name only for a
				// device picked this session; commit writes synchronously.
				String uuid = intent.getStringExtra("dk.jaldedex.bluetooth.le.EXTRA_DEVICE_ADDRESS");
				if(uuid!=null)
				{
					SharedPreferences.Editor editor = App.getPreferences().edit();
					editor.putString("hrm_uuid_pref", uuid);
					if(selectedDevice!=null)
					{
						editor.putString("hrm_name_label_pref", selectedDevice.getName());
					}
					editor.commit();
				}
				onConnectionStateChanged(true);
				// Both connect and disconnect end the progress shown while connecting.
				setConnectionMode(100);
			} else if ("dk.jaldedex.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				onConnectionStateChanged(false);
				setConnectionMode(100);
			} else if ("dk.jaldedex.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				BluetoothGatt gatt = heartRateService.bluetoothGatt;
				List<BluetoothGattService> gattServices = gatt == null ? null : gatt.getServices();
				// With no GATT or no services the broadcast is ignored.
				if (gattServices == null) { return; }
				for (BluetoothGattService gattService : gattServices) {
					if (HeartRateService.serviceUuid.equals(gattService.getUuid())) {
					} else if (HeartRateService.altServiceUuid.equals(gattService.getUuid())) {
					}
					List<BluetoothGattCharacteristic> gattCharacteristics =
							gattService.getCharacteristics();
					for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
						if (HeartRateService.heartRateUuid.equals(gattCharacteristic.getUuid())) {
							if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
								// A readable heart-rate characteristic first turns off
								// notifications on any earlier tracked one, then is read once if
								// the adapter and GATT still exist.
								if (heartRateCharacteristic != null) {
									heartRateService.setNotification(heartRateCharacteristic, false);
									heartRateCharacteristic = null;
								}
								if (heartRateService.adapter != null && heartRateService.bluetoothGatt != null) {
									heartRateService.bluetoothGatt.readCharacteristic(gattCharacteristic);
								}
							}
							if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
								// The notifying characteristic becomes the tracked one, so later
								// readings arrive as ACTION_DATA_AVAILABLE.
								heartRateCharacteristic = gattCharacteristic;
								heartRateService.setNotification(heartRateCharacteristic, true);
							}
						} else if (HeartRateService.altCharacteristicUuid.equals(gattCharacteristic.getUuid())) {
						}
					}
				}
			} else if ("dk.jaldedex.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				String heartrate = intent.getStringExtra("dk.jaldedex.bluetooth.le.EXTRA_HEART_RATE");
				if (heartrate != null) {
					onHeartRateReceived(heartrate);
				}
			}
		}
	};

	// The scan and connection progress: 0 when a scan stops, 100 when a connection is made or lost; both end it
	public void setConnectionMode(int percent) {
		// Values from 1 to 99 leave the progress shown.
		if (percent == 0 || percent >= 100)
			hideProgress(0);
	}

	public void onHeartRateReceived(String heartrate) {

	}

	public void onConnectionStateChanged(boolean connected) {

	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without BLE the handler, adapter and callback stay null, which is why onPause and
		// onResume repeat this check before using them.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return;
		}
		handler = new Handler();
		final BluetoothManager bluetoothManager =
				(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		bindService(new Intent(this, HeartRateService.class),
				serviceConnection, BIND_AUTO_CREATE);
		leScanCallback = new BluetoothAdapter.LeScanCallback() {

			@Override public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
				// Nameless devices are skipped because the picker lists devices by name.
				if(device.getName()==null || device.getName().length()==0)
				{
					return;
				}
				// foundDevices is changed only on the UI thread, and contains drops repeated
				// advertisements from the same device.
				runOnUiThread(new Runnable() {

					@Override public void run() {
						if (!foundDevices.contains(device)) {
							foundDevices.add(device);
							if (!scanning) {
								stopScan();
								showDevicePicker(HrmBaseActivity.this);
							}
						}
					}
				});
			}
		};
		// A saved address skips scanning; the service connection reconnects to it instead.
		if (App.getPreferences().getString("hrm_uuid_pref", "").length() == 0)
			startScan();
	}

	public static void showDevicePicker(HrmBaseActivity activity) {
		// With no devices found, no dialog is shown.
		if (activity.foundDevices.size() > 0) {
			String[] items = new String[activity.foundDevices.size()];
			int index = 0;
			for (BluetoothDevice device : activity.foundDevices) {
				items[index++] = device.getName();
			}
			ListDialog.showListDialog(
					activity.getSupportFragmentManager(),
					"devices",
					activity.getString(StringIds.hrm_select_sensor_title),
					items,
					null,
					0
			);
		}
	}

	public static IntentFilter createGattIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("dk.jaldedex.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("dk.jaldedex.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("dk.jaldedex.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("dk.jaldedex.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	@Override public void onDestroy() {
		super.onDestroy();
		// Unbinds only while a service reference is held; once onServiceDisconnected has cleared
		// it, no unbind happens.
		if (heartRateService != null) {
			unbindService(serviceConnection);
			heartRateService = null;
		}
	}

	@Override public void onPause() {
		super.onPause();
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return;
		}
		stopScan();
		// Pairs with the registration in onResume, so broadcasts are handled only while resumed.
		unregisterReceiver(gattReceiver);
	}

	@Override public void onResume() {
		super.onResume();
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return;
		}
		registerReceiver(gattReceiver, createGattIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		// Reconnects when the service is already bound; otherwise onServiceConnected makes the
		// same connection once binding completes.
		if (heartRateService != null)
		{
			if (selectedDevice != null) {
				heartRateService
						.connect(selectedDevice.getAddress());
			}else {
				String uuid = App.getPreferences().getString("hrm_uuid_pref", "");
				if(uuid.length()>0) {
					heartRateService.connect(uuid);
				}
			}
		}
	}

	@Override public void onDialogItemSelected(DialogFragment view, String tag, int position) {
		// The position indexes foundDevices in the order the picker listed their names.
		selectedDevice = foundDevices.get(position);
		bindService(new Intent(this, HeartRateService.class),
				serviceConnection, BIND_AUTO_CREATE);
		registerReceiver(gattReceiver, createGattIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		showProgress(getString(StringIds.hrm_connecting));
		// If the service is not bound yet, onServiceConnected connects to selectedDevice once
		// binding completes.
		if (heartRateService != null) {
			heartRateService.connect(selectedDevice.getAddress());
		}
	}

	@Override public void onDialogDismissed(DialogFragment view, String tag) {

	}
}
