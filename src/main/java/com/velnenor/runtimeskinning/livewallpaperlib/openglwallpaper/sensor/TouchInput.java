/*
 * Holds the latest touch sample and writes its coordinates to the store once per new sample. Both
 * methods lock the instance, so a sample can't be swapped while it is being written.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sensor;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PropertyStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.Sample;

public class TouchInput extends InputSource {

    private Sample touch;
    private boolean dirty = false;

    public synchronized void setTouch(Sample touch) {
        this.touch = touch;
        dirty = true;
    }

    @Override
    public synchronized void apply(PropertyStore store) {
        // When no new sample has arrived since the last apply, nothing is written and the store
        // keeps its previous touch values.
        if (dirty) {
            store.values(ArgumentType.TOUCH_LOCATION_X, touch.x);
            store.values(ArgumentType.TOUCH_LOCATION_Y, touch.y);
            dirty = false;
        }
    }
}
