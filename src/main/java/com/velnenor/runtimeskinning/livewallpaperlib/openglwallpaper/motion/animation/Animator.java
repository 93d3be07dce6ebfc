package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ModifierMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ValueTarget;

/**
 * Updates an {@link Animated} object through one {@link ValueTarget} per {@link ModifierMode}.
 */
public interface Animator {
    /**
     * Called once per frame to push pending values to the animated object.
     */
    void tick();

    /**
     * Returns the same target for the same mode on every call.
     */
    ValueTarget channelFor(ModifierMode modifierMode);
}
