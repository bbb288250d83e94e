package dk.jaldedex.common.activities;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.internal.n_2;
import com.google.android.gms.common.api.internal.o_2;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import f4.w_2;

import java.util.Objects;

import k4.g_2;
import k4.i_2;
import k4.j_2;
import k4.k_2;

import q3.a1_2;
import q3.x0_2;
import q3.y0_2;
import q3.z0_2;

/**
 * Base activity that tracks the device location.
 */
public class BaseLocationV2Activity extends DrawerActivity {

	private static final int ACCESS_FINE_LOCATION = 888;
	public k4.b_2 locationClient;
	public g_2 locationListener;

	public Location lastLocation = null;

// ------------------------------------------------------------------------------------------------
// Activity implementation.
// ------------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		p3.a_2<p3.a_2.d_2.c_2> locationApi = i_2.a;
		locationClient = new k4.b_2(this);

		locationListener = new g_2() {
			@Override
			public void a(LocationResult result) {
				if (result == null) {
					return;
				}

				// Find best location in batch update.
				Location bestLocation = null;
				for (Location location : result.m) {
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
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Ask again only if the permission was never requested before.
					boolean isOpenDialog = PreferenceManager.getDefaultSharedPreferences(this)
							.getBoolean("dk.jaldedex.did_request_location", false);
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
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// Check if the old and new location are from the same provider
		String currentProvider = currentLocation.getProvider();
		String bestProvider = bestLocation.getProvider();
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
		if (c0.a_2.a(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
			isPermitted = false;
			if (askForPermission) {
				b0.a_2.c(this,
						new String[]{"android.permission.ACCESS_FINE_LOCATION"},
						ACCESS_FINE_LOCATION);

				// Remember that the permission has been requested.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor.putBoolean("dk.jaldedex.did_request_location", true);
				editor.commit();
			}
		}

		// If permitted - request location updates.
		if (isPermitted) {
			// High accuracy updates every 5 s, at most every 2 s.
			LocationRequest request = LocationRequest.y();
			request.B(100);
			request.A(5000L);
			request.z(2000L);

			// Register the listener and start receiving updates.
			k4.b_2 client = locationClient;
			g_2 callback = locationListener;
			Objects.requireNonNull(client);
			w_2 internalRequest = w_2.y(null, request);
			Looper looper = h0.c_2.s();
			String listenerType = g_2.class.getSimpleName();
			com.google.android.gms.common.internal.a_2.j(callback, "Listener must not be null");
			com.google.android.gms.common.internal.a_2.j(looper, "Looper must not be null");
			com.google.android.gms.common.api.internal.d_2 listenerHolder = new com.google.android.gms.common.api.internal.d_2<>(looper,
					callback, listenerType);
			k_2 unregisterFunction = new k_2(client, listenerHolder);
			j_2 registerFunction = new j_2(client, unregisterFunction, callback, null, internalRequest, listenerHolder);
			com.google.android.gms.common.api.internal.g_2 registrationBuilder = new com.google.android.gms.common.api.internal.g_2<>();
			registrationBuilder.a = registerFunction;
			registrationBuilder.b = unregisterFunction;
			registrationBuilder.c = listenerHolder;
			registrationBuilder.d = 2436;
			com.google.android.gms.common.internal.a_2.b(true, "Must set unregister function");
			com.google.android.gms.common.internal.a_2.b(registrationBuilder.c != null, "Must set holder");
			com.google.android.gms.common.api.internal.d_2.a_2 listenerKey = registrationBuilder.c.c;
			com.google.android.gms.common.internal.a_2.j(listenerKey, "Key must not be null");
			com.google.android.gms.common.api.internal.d_2 holder = registrationBuilder.c;
			int methodKey = registrationBuilder.d;
			a1_2 registerMethod = new a1_2(registrationBuilder, holder, null, true, methodKey);
			n_2 unregisterMethod = new n_2(registrationBuilder, listenerKey);
			z0_2 defaultCallback = z0_2.m;
			com.google.android.gms.common.internal.a_2.j(holder.c, "Listener has already been released.");
			com.google.android.gms.common.api.internal.c_2 apiManager = client.i;
			Objects.requireNonNull(apiManager);
			v4.j_2<Void> taskSource = new v4.j_2<>();
			apiManager.g(taskSource, methodKey, client);
			o_2 registration = new o_2(new y0_2(registerMethod, unregisterMethod, defaultCallback), taskSource);
			Handler handler = apiManager.n;
			handler.sendMessage(handler.obtainMessage(8, new x0_2(registration, apiManager.i.get(), client)));
		} else {
			// Check if user denied the permission before.
			boolean isOpenDialog = PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean("dk.jaldedex.did_request_location", false);
			if (isOpenDialog) {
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
		locationClient.c(locationListener);
	}

	/**
	 * Here we pass on all location updates. Children can override this to handle location updates.
	 */
	public void onLocationChanged(Location location) {
		// Get state.
		long locAge = d9.c_2.k(location.getTime());
		float locAccuracy = location.getAccuracy();
		boolean bestLocation = isBetterLocation(location, lastLocation);
		// Keep the location if it is better than what we had before.
		if (bestLocation) {
			lastLocation = location;
		}

		String.format("onLocationChanged: {%s, %s}, age=%d, accuracy=%f, bearing=%f, best=%s",
				location.getLatitude(), location.getLongitude(), locAge, locAccuracy, location.getBearing(), (bestLocation ? "true" : "false"));
	}
}
