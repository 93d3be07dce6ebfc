package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ValueTarget;

/**
 * A value target that acts as a proxy for a float that someone else is going to read.
 */
abstract class FloatTarget implements ValueTarget {
    @Override
    public void set(Object value) {
        // Accepts only Float values.
        setBoxed((Float) value);
    }

    /**
     * Unboxing a null value throws NullPointerException.
     */
    public final void setBoxed(Float value) {
        setFloat(value);
    }
}
