/*
 * Manages the beacon feature, which is switched on and off by the shared preference
 * pref_beacons_enabled. When it is enabled and its prerequisites pass, loader 99 fetches a
 * BeaconCatalog from the remote API. The activity then registers a geofence around every region
 * that holds a currently active beacon and hands the catalog to the BeaconApp application object.
 * onCreate checks the preference once. onResume reacts only when the stored preference differs
 * from beaconsEnabled, and it either starts a fresh load or tears the geofences and the catalog
 * down. Between resume and pause the activity is stored as BeaconApp.activeListener. Results of
 * adding and removing geofences come back through onResult.
 */
package dk.jaldedex.common.activities;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.metrics.DateUtils;
import app.res.StringIds;
import app.res.StyleRes;
import app.results.Beacon;
import app.results.BeaconCatalog;
import app.results.BeaconRegion;
import app.results.SocialFeedLoader;
import app.service.GeofenceTransitionsService;
import app.ui.BeaconDialogListener;
import app.ui.BeaconUrlListener;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import dk.jaldedex.common.data.BeaconApp;

import java.util.ArrayList;

import org.altbeacon.beacon.BeaconManager;

public class BeaconActivity extends BaseLocationActivity implements ResultCallback<Result> {

	/**
	 * This holds the beacon whose dialog was most recently shown by showBeaconMessage.
	 */
	public Beacon currentBeacon = null;
	/**
	 * This stops startBeaconLoader from starting a load twice. onResume clears it when the
	 * preference changes.
	 */
	public boolean beaconsLoaded = false;
	public boolean beaconsEnabled = false;
	
	public LoaderManager.LoaderCallbacks<BeaconCatalog> loaderCallbacks = new LoaderManager.LoaderCallbacks<BeaconCatalog>() {

		@Override
		public Loader<BeaconCatalog> onCreateLoader(int id, Bundle args) {
			// The request URL is the configured API URL with query parameters appended, asking for
			// the ibeacons method with event lists.
			return new SocialFeedLoader(BeaconActivity.this,
					new app.results.Settings().getApiUrl() + "&method=ibeacons&eventlist=true&company=2",
					0);
		}

		@Override
		public void onLoadFinished(Loader<BeaconCatalog> loader, BeaconCatalog catalog) {
	         // A null catalog leaves the existing geofences, flags and application catalog
	         // untouched.
	         if (null != catalog) {
	        	 beaconsLoaded = true;
	        	 // Old geofences are removed and the list is emptied first, so regions that lost
	        	 // their beacons stop triggering.
	        	 removeGeofences();
	        	 geofenceList.clear();
	        	 
	        	 // Flags are recomputed from this catalog alone. A region is marked only if one of
	        	 // its beacons passes the test below.
	        	 for (BeaconRegion region: catalog.regions) {
	        		 region.hasActiveBeacon = false;
	        	 }
	        	 for (Beacon beacon: catalog.beacons) {
	     	        // A beacon counts as active when secondsFromNow(startDate) is under 86400 (one
	     	        // day) and secondsFromNow(endDate) is positive. Values of 7200 and 3600 pass;
	     	        // a start value of 90000 fails, and so does an end value of -10.
	     	        if (beacon.region != null && DateUtils.secondsFromNow(beacon.startDate) < 86400L && DateUtils.secondsFromNow(beacon.endDate) > 0l) {
	     	        	beacon.region.hasActiveBeacon = true;
	     	        }
	        	 }
		         for (BeaconRegion region: catalog.regions){
		        	 if (region.hasActiveBeacon == true) {
	          			// There is one circular geofence per active region, keyed by region.key(),
	          			// that never expires and reports both enter and exit. The LatLng round
	          			// trip applies that class's clamping of latitude and wrapping of
	          			// longitude.
	          			geofenceList.add(new Geofence.Builder()
			   			// Set the request ID of the geofence
			   			.setRequestId(region.key()).setCircularRegion(
			   					new LatLng(region.latitude, region.longitude).latitude,
			   					new LatLng(region.latitude, region.longitude).longitude,
			   					region.radius).setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(
			   							Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
			   									.build());
		        	 }
		         }
		         
		         // If the client is not connected, the list is still rebuilt, but nothing is
		         // registered in this call.
		         if (googleApiClient != null && googleApiClient.isConnected()) {
		    		if (geofenceList!= null && geofenceList.size() != 0) {
		    			try {
		    				// The PendingIntent is built exactly as in removeGeofences (same
		    				// service, request code 0, same flag), so a later removal matches the
		    				// geofences added here.
		    				LocationServices.GeofencingApi.addGeofences(googleApiClient, buildGeofenceRequest(), PendingIntent.getService(
		    						BeaconActivity.this, 0, new Intent(BeaconActivity.this, GeofenceTransitionsService.class),
		    						PendingIntent.FLAG_UPDATE_CURRENT)).setResultCallback(BeaconActivity.this);
					     } catch (SecurityException securityException) {
			                 Log.e("ERROR", "Invalid location permission. " +
			                         "You need to use ACCESS_FINE_LOCATION with geofences", securityException);
			     	    }
			        }
		         }
	        	 
	        	 ((BeaconApp) getApplicationContext()).updateCatalog(catalog, false);
	         }
		}

		@Override
		public void onLoaderReset(Loader<BeaconCatalog> loader) {
		}
	};

    // Called when the activity is going into the background
    @Override
    public void onPause() {
    	// The activity stops being BeaconApp's active listener as soon as it leaves the
    	// foreground.
    	super.onPause();
    	
    	((BeaconApp)this.getApplicationContext()).activeListener = null;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(BeaconActivity.this);
    	
    	// A reload happens only when the stored preference differs from the cached field, so an
    	// ordinary resume does not reload.
    	if (beaconsEnabled != settings.getBoolean("pref_beacons_enabled", false))
    	{
    		beaconsEnabled = settings.getBoolean("pref_beacons_enabled", false);
    		
    		// The prerequisites check can turn the feature back off and write false to the
    		// preference.
    		beaconsEnabled = checkBeaconPrerequisites(true);

    		// This is cleared so that startBeaconLoader really starts a new load.
    		beaconsLoaded = false;
    		if (beaconsEnabled) {
    			startBeaconLoader();
    		} else {
    			// Disabling removes the geofences, replaces the application catalog with an empty
    			// one and destroys loader 99. A later enable therefore gets a fresh load instead
    			// of the old loader's result.
    			removeGeofences();
    			((BeaconApp)this.getApplicationContext()).updateCatalog(new BeaconCatalog(), true);
		    	LoaderManager.getInstance(this).destroyLoader(99);
    		}
    	}
    	
     	((BeaconApp)this.getApplicationContext()).activeListener = this;
    }

	public void startBeaconLoader() {
		if (beaconsEnabled && !beaconsLoaded) {
	    	// initLoader reuses an existing loader with id 99 rather than starting a new one.
	    	LoaderManager.getInstance(this).initLoader(99, null, loaderCallbacks);
		}
	}

	public void showBeaconMessage(Beacon beacon) {
		// Action type 1 shows a dialog with OK and Cancel. Type 5 passes a positive actionEventId
		// to onBeaconCommand. Every other type does nothing.
		if (beacon.actionType == 1) {
			currentBeacon = beacon;
			String title = beacon.title;
			String message1 = beacon.teaser;

    		AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleRes.AlertDialogStyle);
    		builder.setMessage(message1).setTitle(title).setPositiveButton(
    				BeaconActivity.this.getString(StringIds.app_ok), new BeaconUrlListener(this)).setNegativeButton(
    						BeaconActivity.this.getString(StringIds.app_cancel), new BeaconDialogListener(this));
    		builder.show();
        } else if (beacon.actionType == 5) {
            if (beacon.actionEventId > 0) {
                onBeaconCommand(beacon.actionEventId);
            }
        }
	}

    /**
     * This is a hook for subclasses and does nothing here.
     */
    public void onBeaconCommand(int commandId) {
        // Do-nothing
    }

	/**
	 * The loader callback fills this list and buildGeofenceRequest reads it.
	 */
	public ArrayList<Geofence> geofenceList = new ArrayList<Geofence>();
    
    @Override
    public void onResult(Result result) {
        String TAG = "DEBUG";
    	// Both callbacks registered here come from GeofencingApi calls, whose results are Status
    	// objects.
    	Status status = (Status)result;
        if (!status.isSuccess()) {
            Log.e(TAG, 
                    "Error adding Geofences: " + status.toString());
        }
    	
    }
    
    /**
     * Builds the geofence request
     * @return req the built GeofencingRequest object
     */
    public final GeofencingRequest buildGeofenceRequest() {
        // INITIAL_TRIGGER_ENTER makes the platform report an enter event at once for geofences the
        // device is already inside.
        return new GeofencingRequest.Builder().setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofences(geofenceList).build();
    }
    
    public final void removeGeofences() {
    	// Without a connected client this does nothing.
    	if(googleApiClient == null || !googleApiClient.isConnected()) {
    		return;
    	}
    	
    	try {
    		LocationServices.GeofencingApi.removeGeofences(googleApiClient, PendingIntent.getService(
    				BeaconActivity.this, 0, new Intent(BeaconActivity.this, GeofenceTransitionsService.class),
    				PendingIntent.FLAG_UPDATE_CURRENT)).setResultCallback(this);
    	} catch (SecurityException securityException) {
            Log.e("ERROR", "Invalid location permission. " +
                    "You need to use ACCESS_FINE_LOCATION with geofences", securityException);
	    }
    }

    /**
     * This acts only while beaconsEnabled is true and returns its final value. If checkBluetooth
     * fails, or BeaconManager throws a RuntimeException, the preference is written as false, the
     * field is cleared and the application catalog is emptied. Bluetooth being off, or location
     * being off while permission is granted, only shows an info dialog and keeps the feature
     * enabled. warn only controls the not-supported dialog and the argument passed to
     * checkLocationPermission.
     */
    public final boolean checkBeaconPrerequisites(boolean warn) {
    	
    	SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
    	
    	if (beaconsEnabled) {
	        if (checkBluetooth(false)) {
		        try {
		        	BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);
		        	boolean bluetoothEnabled = beaconManager.checkAvailability();
		            if (!bluetoothEnabled) {
		            	int titleId = StringIds.app_beacon_bluetooth_disabled_title;
		            	int messageId = StringIds.app_beacon_bluetooth_disabled_message;
		            	String styleName = "app_beacon_bluetooth_disabled";
                    	showInfoDialog(titleId, messageId, styleName);
		            } else {
		            	// Nothing happens here when checkLocationPermission(warn) returns false or
		            	// location is already on.
		            	if (!checkLocationPermission(warn) || isLocationEnabled()) {
		            		
		            	} else {
		            		int titleId = StringIds.app_beacon_location_disabled_title;
			            	int messageId = StringIds.app_beacon_location_disabled_message;
	                    	String styleName = "app_beacon_location_disabled";
		                    showInfoDialog(titleId, messageId, styleName);
		                }
		            }
		        } catch (RuntimeException e) {
		            SharedPreferences.Editor editor = settings.edit();
		            editor.putBoolean("pref_beacons_enabled", false);
		            // Writing the preference and the field together keeps them equal, so the next
		            // onResume sees no change and does not reload.
		            editor.commit();
		            beaconsEnabled = false;
		            
		            ((BeaconApp)this.getApplicationContext()).updateCatalog(new BeaconCatalog(), true);

					if (warn) {
			            int titleId = StringIds.app_beacon_bluetooth_not_supported_title;
		            	int messageId = StringIds.app_beacon_bluetooth_not_supported_message;
		            	String styleName = "app_beacon_bluetooth_not_supported";
		            	showInfoDialog(titleId, messageId, styleName);
					}
		        }
	        } else {
	            SharedPreferences.Editor editor = settings.edit();
	            editor.putBoolean("pref_beacons_enabled", false);
	            editor.commit();
	            beaconsEnabled = false;
	            
	            ((BeaconApp)this.getApplicationContext()).updateCatalog(new BeaconCatalog(), true);
	        }
    	}
    	
    	return beaconsEnabled;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	   	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
    	beaconsEnabled = settings.getBoolean("pref_beacons_enabled", false);
    	// This validates silently, without the not-supported warning, and then starts the loader
    	// only if the feature survived.
    	beaconsEnabled = checkBeaconPrerequisites(false);
    	startBeaconLoader();
	}
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty grantResults array is treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	setupLocationManager();
        	    	// This re-checks with warnings now that permission was granted. The loader
        	    	// below starts only if the check still leaves the feature enabled.
        	    	beaconsEnabled = checkBeaconPrerequisites(true);

        	    	// If we have not started the loader earlier we will do so now.
			    	startBeaconLoader();

                    } else {
                    	SharedPreferences settings = PreferenceManager
                				.getDefaultSharedPreferences(this);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("pref_beacons_enabled", false);
                        editor.commit();
                        // A denial turns the feature off in both the preference and the field
                        // before the restriction dialog is shown.
                        beaconsEnabled = false;
                        
                    	int titleId = StringIds.android_location_access_restricted_title;
                    	int messageId = StringIds.android_location_access_restricted_message;
                    	String styleName = "android_location_access_restricted";
                    	showInfoDialog(titleId, messageId, styleName);
                    }
                break;
            }
        }
    }
}
