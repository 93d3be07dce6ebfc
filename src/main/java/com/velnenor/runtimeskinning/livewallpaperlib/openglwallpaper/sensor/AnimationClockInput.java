package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sensor;

import android.os.SystemClock;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PropertyStore;

/**
 * An InputSource that provides the system uptime. The source updates
 * at apply call.
 */
public class AnimationClockInput extends InputSource {

    @Override
    public void apply(PropertyStore store) {
        // Both the ANIMATION and CLOCK_REPEAT groups read the same uptime in milliseconds, which
        // keeps them in sync.
        Long time = SystemClock.uptimeMillis();
        store.values(ArgumentType.ANIMATION, time);
        store.values(ArgumentType.CLOCK_REPEAT, time);
    }
}
