/*
 * Maps the CLOCK_REPEAT long from the store to a fraction of the descriptor's duration. It ignores
 * the start time that its parent records on activation.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.modifier;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.ModifierDescriptor;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PropertyStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Animated;

/**
 * ClockRepeatModifier is a kind of AnimationModifier that follows the repeating clock,
 * wrapped around the duration.
 */
class ClockRepeatModifier extends AnimationModifier {
    public ClockRepeatModifier(ModifierDescriptor entry, Animated source) {
        super(entry, source);
    }

    @Override
    protected float readValue(PropertyStore store) {
        // For example, a clock of 2500 with a duration of 1000 gives 2500 % 1000 = 500, then 500 /
        // 1000 = 0.5; the duration must be non-zero.
        return (float) (store.getLong(ArgumentType.CLOCK_REPEAT)
                % descriptor.duration) / descriptor.duration;
    }
}
