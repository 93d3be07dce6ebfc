package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.modifier;

import android.os.SystemClock;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.ModifierDescriptor;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PropertyStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Animated;

/**
 * AnimationModifier is a ValueModifier driven by time instead of a tracked value.
 * The start time is saved when the modifier is activated.
 * The time elapsed since then, relative to the duration, is used to modify the animation
 * in the result channel.
 */
class AnimationModifier extends ValueModifier {
    private long startTime = 0;

    public AnimationModifier(ModifierDescriptor entry, Animated source) {
        super(entry, source);
    }

    @Override
    public synchronized void onActivate() {
        super.onActivate();
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    protected float readValue(PropertyStore store) {
        // Elapsed time in durations; with duration 1000 and 2500 ms elapsed, value is 2.5, repeat
        // 2, result 0.5.
        float value = (float) (store.getLong(ArgumentType.ANIMATION) - startTime)
                / descriptor.duration;
        int repeat = (int) value;
        // a repeat count of -1 never finishes
        if (repeat > descriptor.repeat && descriptor.repeat != -1) {
            //animation has finished
            onDeactivate();
            value = 1f;
        } else {
            value -= repeat;
        }
        return value;
    }
}
