package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation;

/**
 * Something that exposes a single {@link Animator}.
 */
public interface Animated {
    /**
     * Returns the same animator for the object's whole lifetime.
     */
    Animator getAnimator();
}
