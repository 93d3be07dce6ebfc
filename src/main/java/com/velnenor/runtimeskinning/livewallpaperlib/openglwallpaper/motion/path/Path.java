package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.Interpolatable;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ValueTarget;

/**
 * The interface for a generic path that can be followed to modify properties. It functions as a
 * factory for channels, which hold modifier state.
 */
public interface Path extends Interpolatable {
    /**
     * Returns this path with its key point values scaled by progress. An implementation may return
     * itself when scaling changes nothing.
     */
    Path pathAt(float progress);

    /**
     * Writes the path's value at the given time into the target, holding the first or last value
     * outside the key point range.
     */
    void applyAt(float progress, ValueTarget channel);

    /**
     * False when the value is the same at every time, so there is nothing to blend.
     */
    boolean isInterpolated();
}
