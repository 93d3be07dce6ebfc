package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation;

/**
 * An enum with a small set of animatable properties.
 */
public enum Property {
    X, Y, ROTATION, SCALE, ALPHA, SRC;

    public final int index;

    Property() {
        // Stored copy of the declaration position, so reordering the constants changes every
        // index.
        index = ordinal();
    }
}
