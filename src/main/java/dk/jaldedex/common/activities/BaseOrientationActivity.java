/*
 * Keeps a compass heading, in whole degrees, in the public azimuth field while the activity is in
 * the foreground. Subclasses start this by calling registerSensors, which prefers the fused
 * rotation vector sensor and otherwise falls back to an accelerometer plus magnetometer pair.
 * onSensorChanged turns each reading into a rotation matrix, then into orientation angles, then
 * into azimuth. All listeners are dropped in onPause, and onResume registers them again only if
 * registerSensors succeeded before.
 */
package dk.jaldedex.common.activities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.ui.FinishActivityListener;

public class BaseOrientationActivity extends BaseLocationV2Activity implements SensorEventListener {

	/**
	 * Latest accelerometer and magnetometer readings are copied here, so a rotation matrix can be
	 * rebuilt whenever either sensor reports.
	 */
	public final float gravity[] = new float[3];
	public final float geomagnetic[] = new float[3];
	public final float rotationMatrix[] = new float[9];
	public final float orientationAngles[] = new float[3];
	
	/**
	 * These flags become true on the first reading of each sensor and are never reset, so from
	 * then on every fallback event recomputes the azimuth.
	 */
	public boolean hasGravity = false;
	public boolean hasMagnetic = false;

	/**
	 * This is true only after a successful registration, and it is what onResume uses to decide
	 * whether to re-register.
	 */
	public boolean sensorsRegistered = false;
	
	public SensorManager sensorManager;
	public int azimuth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}
    
    @Override
    public void onPause(){
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Activities that never asked for the compass do not start sensors on resume.
        if (sensorsRegistered == true) {
            registerSensors();
        }
    }

	public void registerSensors() {
        // First try the rotation vector, if this one is not available, we are left with accelerometer and magnetometer.
        Sensor vector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // The rotation vector gives a fused orientation directly, so one sensor is enough. The
        // fallback needs both raw sensors.
        if (vector != null){
        	sensorManager.registerListener(this, vector, SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI);
        } else {
	  		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	        Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	        if (accelerometer != null && magnetometer != null) {
	    		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI);
	    		sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI);
	        } else {
            	// With neither sensor source available, a dialog that cannot be cancelled is
            	// shown. Its Close button is handled by FinishActivityListener, and
            	// sensorsRegistered stays false.
            	new AlertDialog.Builder(this)
                .setMessage("Your device doesn't support the Compass.")
                .setCancelable(false)
                .setPositiveButton("Close", new FinishActivityListener(this)).show();
            	return;
	        }
        }
        sensorsRegistered = true;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {		
			SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
			
		    // Express the updated rotation matrix as three orientation angles.
		    SensorManager.getOrientation(rotationMatrix, orientationAngles);
		    
		    // getOrientation gives azimuth in radians from -pi to pi. Adding 360 before the cast
		    // and modulo keeps the result in 0 to 359: -0.5 rad is -28.6, then 331.4, then 331;
		    // 1.0 rad is 57.3, then 417.3, then 417 % 360 = 57.
		    azimuth = (int) (Math.toDegrees(orientationAngles[0]) + 360.0) % 360;
		}

		// Rotation vector events match neither branch here. hasGravity and hasMagnetic only become
		// true in fallback mode, so the block below runs only there.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {		
			System.arraycopy(event.values, 0, gravity, 0, gravity.length);
			hasGravity = true;
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {	
			System.arraycopy(event.values, 0, geomagnetic, 0, geomagnetic.length);
			hasMagnetic = true;
		}
		
		if (hasGravity && hasMagnetic) {
			// The inclination matrix is not needed, so null is passed. The boolean result of
			// getRotationMatrix is ignored, which leaves the previous matrix in use when it
			// returns false.
			SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
		    SensorManager.getOrientation(rotationMatrix, orientationAngles);
		    azimuth = (int) (Math.toDegrees(orientationAngles[0]) + 360.0) % 360;
		}
	}

	/**
	 * Accuracy changes are ignored and do not affect azimuth.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	

}
