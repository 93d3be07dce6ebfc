package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel;

/**
 * Receives the values a path writes, as objects or as floats.
 */
public interface ValueTarget {
    void set(Object value);

    void setFloat(float f);
}
