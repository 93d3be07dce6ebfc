package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sensor;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;

/**
 * The argument types that one input source provides, as flags, under the type that owns the
 * source.
 */
class ParameterGroup {
    final ArgumentType type;
    /**
     * Starts at 0, with no types, until flags are added.
     */
    int flags;

    ParameterGroup(ArgumentType type) {
        this.type = type;
    }
}
