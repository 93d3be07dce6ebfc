package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PropertyStore;

/**
 * An InputSource that monitors the battery charge level.
 * Updates when the charge level changes or when requested.
 */
public class BatteryLevelInput extends InputSource {

    private final Context context;
    private final BroadcastReceiver receiver = new BatteryReceiver(this);
    float batteryLevel = 0;

    public BatteryLevelInput(Context context) {
        // Needed to register and unregister a receiver which we use to listen for changes
        // to the battery level.
        this.context = context;
    }

    @Override
    public void start() {
        // The running check keeps a second start from registering the receiver twice.
        if (!running) {
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        super.start();
    }

    @Override
    public void stop() {
        // Unregister only when running, because unregistering a receiver that was never registered
        // throws.
        if (running) {
            context.unregisterReceiver(receiver);
        }
        super.stop();
    }

    @Override
    public void apply(PropertyStore store) {
        // The value is 0 until the first battery broadcast arrives.
        store.values(ArgumentType.BATTERY_LEVEL, batteryLevel);
    }
}
