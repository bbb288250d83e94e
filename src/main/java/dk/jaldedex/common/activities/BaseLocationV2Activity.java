package dk.jaldedex.common.activities;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

/**
 * Base activity that tracks the device location.
 */
public class BaseLocationV2Activity extends DrawerActivity {

	/**
	 * Request code that ties the permission dialog to onRequestPermissionsResult; other requests
	 * in subclasses must use a different code.
	 */
	private static final int ACCESS_FINE_LOCATION = 888;
	public FusedLocationProviderClient locationClient;
	public LocationCallback locationListener;

	public Location lastLocation = null;

// ------------------------------------------------------------------------------------------------
// Activity implementation.
// ------------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		locationClient = LocationServices.getFusedLocationProviderClient(this);

		// Each batch is reduced to its best fix, which onLocationChanged then compares against
		// lastLocation again.
		locationListener = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult result) {
				if (result == null) {
					return;
				}

				// Find best location in batch update.
				Location bestLocation = null;
				for (Location location : result.getLocations()) {
					if (isBetterLocation(location, bestLocation)) {
						bestLocation = location;
					}
				}

				onLocationChanged(bestLocation);
			}
		};
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case ACCESS_FINE_LOCATION: {
				// An empty grantResults, as when the request is interrupted, counts as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Ask again only if the permission was never requested before.
					boolean isOpenDialog = PreferenceManager.getDefaultSharedPreferences(this)
							.getBoolean("dk.jaldedex.did_request_location", false);
					// The flag is set before the dialog opens, so this normally passes false and
					// only starts updates.
					startLocationUpdates(!isOpenDialog);
				} else {
					// Permission denied.
					onLocationPermissionDenied();
				}
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Updates are removed on every pause and nothing here restarts them, so
		// startLocationUpdates must be called again after resuming.
		stopLocationUpdates();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

// ------------------------------------------------------------------------------------------------
// Public methods.
// ------------------------------------------------------------------------------------------------

	/** @return Best known location. */
	public LatLng getLastLatLng() {
		// Null until a fix has been accepted; a new LatLng is built on each call.
		if (lastLocation != null)
			return new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
		return null;
	}

// ------------------------------------------------------------------------------------------------
// Internal implementation.
// ------------------------------------------------------------------------------------------------

	public boolean isBetterLocation(Location currentLocation, Location bestLocation) {
		if (bestLocation == null) {
			// A new location is always better than no location.
			return true;
		}

		// Check whether the new location fix is newer or older.
		long timeDelta = currentLocation.getTime() - bestLocation.getTime();
		// 120000 ms is two minutes; a delta of exactly two minutes either way falls through to the
		// accuracy checks.
		boolean isSignificantlyNewer = timeDelta > 120000L;
		boolean isSignificantlyOlder = timeDelta < -120000L;
		boolean isNewer = timeDelta > 0;

		// If it's been more than two minutes since the current location, use the new location.
		if (isSignificantlyNewer) {
			return true;
			// If the new location is more than two minutes older, it must be worse
		} else if (isSignificantlyOlder) {
			return false;
		}

		// Check whether the new location fix is more or less accurate
		int accuracyDelta = (int) (currentLocation.getAccuracy() - bestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		// Over 200 m worse rejects even a newer fix from the same provider.
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// Check if the old and new location are from the same provider
		String currentProvider = currentLocation.getProvider();
		String bestProvider = bestLocation.getProvider();
		// Two fixes with no provider count as the same provider.
		boolean isFromSameProvider = (currentProvider == null) ? (bestProvider == null) : currentProvider.equals(bestProvider);

		// Determine location quality using a combination of timeliness and accuracy.
		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			return true;
		}

		return false;
	}

	/**
	 * Any component can request location updates.
	 */
	public void startLocationUpdates(boolean askForPermission) {

		boolean isPermitted = true;

		// Check that user has granted location permission.
		if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
			isPermitted = false;
			if (askForPermission) {
				ActivityCompat.requestPermissions(this,
						new String[]{"android.permission.ACCESS_FINE_LOCATION"},
						ACCESS_FINE_LOCATION);

				// Remember that the permission has been requested.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				// Read back here and in onRequestPermissionsResult to tell an earlier request from
				// a first one.
				editor.putBoolean("dk.jaldedex.did_request_location", true);
				editor.commit();
			}
		}

		// If permitted - request location updates.
		if (isPermitted) {
			// High accuracy updates every 5 s, at most every 2 s.
			LocationRequest request = LocationRequest.create();
			// 100 is PRIORITY_HIGH_ACCURACY.
			request.setPriority(100);
			request.setInterval(5000L);
			request.setFastestInterval(2000L);

			// Register the listener and start receiving updates.
			locationClient.requestLocationUpdates(request, locationListener, Looper.myLooper());
		} else {
			// Check if user denied the permission before.
			boolean isOpenDialog = PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean("dk.jaldedex.did_request_location", false);
			// A request made just now answers in onRequestPermissionsResult
			if (isOpenDialog && !askForPermission) {
				// Reported only when no dialog is opened now and one was opened before.
				onLocationPermissionDenied();
			}
		}
	}

	/**
	 * Override this in child-most class.
	 */
	public void onLocationPermissionDenied() {
		// Optional implementation.
	}

	/** Stop location updates. */
	public void stopLocationUpdates() {
		locationClient.removeLocationUpdates(locationListener);
	}

	/**
	 * Here we pass on all location updates. Children can override this to handle location updates.
	 */
	public void onLocationChanged(Location location) {
		boolean bestLocation = isBetterLocation(location, lastLocation);
		// Keep the location if it is better than what we had before.
		if (bestLocation) {
			// A fix more than two minutes newer always replaces the stored one, whatever its
			// accuracy.
			lastLocation = location;
		}
	}
}
