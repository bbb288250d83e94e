package dk.jaldedex.common.activities;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.res.StringIds;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/*
 * A screen that uses the device's location and Bluetooth: the Play services client (for geofences), the location
 * permission and settings, and the checks with their messages.
 */
public class BaseLocationActivity extends BaseDrawerActivity {
    public GoogleApiClient googleApiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkLocationPermission(false))
            setupLocationManager();
    }

    // Connects the Play services location client
    public void setupLocationManager() {
        if (googleApiClient == null)
            googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        googleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        if (googleApiClient != null)
            googleApiClient.disconnect();
        super.onDestroy();
    }

    // Whether the device has Bluetooth; warns when it has not
    public boolean checkBluetooth(boolean warn) {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        boolean available = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && manager != null && manager.getAdapter() != null;
        if (!available && warn)
            showInfoDialog(StringIds.app_beacon_bluetooth_not_supported_title, StringIds.app_beacon_bluetooth_not_supported_message, "app_beacon_bluetooth_not_supported");
        return available;
    }

    // Whether the location permission is granted; asks for it (request code 1) when told to
    public boolean checkLocationPermission(boolean request) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            return true;
        if (request)
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
        return false;
    }

    public boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void showInfoDialog(int titleId, int messageId, String screenName) {
        showAlert(titleId, messageId, screenName);
    }
}
