package com.valnerio.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;
import android.view.WindowManager;

/**
 * Proximity sensor: while the phone is held to the ear the screen is dimmed and the call screen's
 * controls are hidden, so the cheek presses nothing.
 */
class CallSensorListener implements SensorEventListener {
	final CallingNewUI owner;

	CallSensorListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Any reading below the maximum range counts as near, which suits sensors reporting only 0
		// and the maximum.
		boolean near = event.values[0] < event.sensor.getMaximumRange();
		WindowManager.LayoutParams params = this.owner.getWindow().getAttributes();
		// NONE hands brightness back to the system setting when the phone moves away.
		params.screenBrightness = near ? 0.01f : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		this.owner.getWindow().setAttributes(params);
		// INVISIBLE keeps the layout's space, so nothing shifts when it reappears.
		this.owner.findViewById(R.id.callinguixml).setVisibility(near ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
