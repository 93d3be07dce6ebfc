package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel;

/**
 * A value target that remembers the last value and can write it again.
 */
public interface Channel extends ValueTarget {
    void reset();
}
