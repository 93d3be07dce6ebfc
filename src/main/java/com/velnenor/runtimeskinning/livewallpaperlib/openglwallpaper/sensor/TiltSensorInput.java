/*
 * Measures device tilt with the gravity sensor and exposes it as two values in 0..1. start reads
 * the display rotation and registers this object as a listener at game rate. onSensorChanged
 * remaps the axes for that rotation, scales them and keeps them in fields that apply then copies
 * into the store. stop unregisters only when start got as far as registering.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.velnenor.runtimeskinning.livewallpaperlib.util.CompatUtils;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PropertyStore;

/**
 * Input source that handles gravity sensor data.
 */
public class TiltSensorInput extends InputSource implements SensorEventListener {

    private final Context context;
    private int rotation;
    /**
     * 0.5 is the centred value, reported until the first sensor event arrives.
     */
    private float tiltX = 0.5f;
    private float tiltY = 0.5f;

    public TiltSensorInput(Context context) {
        // The context is needed to look up the sensor and window services.
        this.context = context;
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void start() {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // The rotation is read only here, so a display rotated after start keeps the old axis
        // mapping until the next start.
        rotation = windowManager.getDefaultDisplay().getRotation();

        // Without a gravity sensor the tilt cannot be measured, so the source is not started.
        Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (gravitySensor == null) {
            CompatUtils.logInfo("Unable to use tilt sensor. Cannot find gravity sensor.");
            return;
        }

        // Skips a second registration when start is called again while already running.
        if (!running) {
            sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
        }

        super.start();
    }

    @Override
    public void stop() {
        if (running) {
            sensorManager.unregisterListener(this);
        }

        super.stop();
    }

    @Override
    public void apply(PropertyStore store) {
        store.values(ArgumentType.TILT_X, tiltX);
        store.values(ArgumentType.TILT_Y, tiltY);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x;
        float y;

        // Swaps and negates the gravity axes so x and y follow the screen. For example, at
        // ROTATION_0 x is -values[0].
        switch (rotation) {
            case Surface.ROTATION_90:
                x = event.values[1];
                y = event.values[0];
                break;
            case Surface.ROTATION_270:
                x = -event.values[1];
                y = -event.values[0];
                break;
            case Surface.ROTATION_180:
                x = event.values[0];
                y = -event.values[1];
                break;
            case Surface.ROTATION_0:
            default:
                x = -event.values[0];
                y = event.values[1];
                break;
        }

        // Map the gravity range of about -9.82..9.82 onto 0..1.
        tiltX = smooth(tiltX, x / 19.64f + 0.5f);
        // For example, y = 9.82 gives 9.82 / 19.64 + 0.5 = 1.0, and y = 0 gives 0.5.
        tiltY = smooth(tiltY, y / 19.64f + 0.5f);
    }

    /**
     * For example, current 0.500 and target 0.501 differ by 0.001, so 0.500 is kept; target 0.503
     * replaces it.
     */
    private float smooth(float current, float target) {
        // Keep current when the difference to target is minuscule to reduce the number of changes.
        return Math.abs(current - target) < 0.002f ? current : target;
    }
}
