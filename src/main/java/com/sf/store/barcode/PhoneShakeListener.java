package com.sf.store.barcode;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.britenix.android.tools.Log;

import java.util.List;
import java.util.Observable;

/**
 * Observable that notifies its observers with the computed speed on every third reading above
 * SHAKE_THRESHOLD. setChanged must precede notifyObservers, or no observer is called.
 */
public class PhoneShakeListener extends Observable implements SensorEventListener {

	private static final String TAG = "PhoneShakeListener";

	private static final int SHAKE_THRESHOLD = 100;

	private float x, y, z, lastX, lastY, lastZ;
	/**
	 * -1 lets the first event pass the interval check. Its diffTime is then the current time plus
	 * one, so the first speed is near zero.
	 */
	private long lastUpdate = -1;
	private int count = 0;
	private boolean isAttached = false;

	/**
	 * Method used to attach the listener
	 * 
	 * @param context
	 *        the context
	 */
	public void attachSensor(Context context) {
		// get the sensor manager
		SensorManager sensorManager = getSensorManager(context);

		// get the list of accelerometer sensors
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

		// if there is an accelerometer sensor
		if (sensors.size() > 0) {
			// register the listener
			Sensor accelSensor = sensors.get(0);
			sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_NORMAL);

			// set the attached flag
			isAttached = true;
		} else {
			// no sensor found
			Log.d(TAG, "there is no accelerometer sensor");
		}

	}

	/**
	 * Method used to detach the listener
	 * 
	 * @param context
	 *        the context
	 */
	public void detachSensor(Context context) {
		// get the sensor manager
		SensorManager sensorManager = getSensorManager(context);

		// unregister the listener
		sensorManager.unregisterListener(this);

		// set the flag as not attached
		isAttached = false;
	}

	private SensorManager getSensorManager(Context context) {
		return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	// Event after detecting phone shake action
	private void onPhoneShaked(float mSpeed) {

		setChanged();
		notifyObservers(mSpeed);
	}

	public boolean isAttached() {
		return isAttached;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings closer than 100 ms to the last accepted one are ignored.
		final long SLEEP_BETWEEN_READINGS = 100;
		long curTime = System.currentTimeMillis();
		if ((curTime - lastUpdate) > SLEEP_BETWEEN_READINGS) {

			long diffTime = (curTime - lastUpdate);
			lastUpdate = curTime;

			x = event.values[0];
			y = event.values[1];
			z = event.values[2];

			// Change in the summed axes per millisecond, scaled by 10000. E.g. a change of 2 over
			// 200 ms gives 2 / 200 * 10000 = 100, which is not above the threshold.
			float mSpeed = Math.abs(x + y + z - lastX - lastY - lastZ) / diffTime * 10000;

			if (mSpeed > SHAKE_THRESHOLD) {
				Log.d(TAG, "shake detected w / speed: " + mSpeed);
				// Quiet readings never reset count, so the three readings need not be consecutive.
				count++;
				if (count >= 3) {
					count = 0;
					onPhoneShaked(mSpeed);
				}
			}

			// Updated on every accepted reading, whether or not it counted as a shake.
			lastX = x;
			lastY = y;
			lastZ = z;

		}

	}
}
