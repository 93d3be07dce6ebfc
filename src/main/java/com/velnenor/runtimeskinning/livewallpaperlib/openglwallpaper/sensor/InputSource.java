/*
 * Base for inputs that write values into a PropertyStore; subclasses do their own registration in
 * start and stop, then call these to track running.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sensor;

import android.hardware.SensorManager;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PropertyStore;

/**
 * Provides data for variables, mainly from device sensors.
 */
public abstract class InputSource {

    /**
     * Subclasses check this first, so repeated start or stop calls don't register twice.
     */
    protected boolean running = false;
    protected SensorManager sensorManager;

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public abstract void apply(PropertyStore store);
}
