/*
 * A ValueTarget for tests that keeps whatever a path last wrote, with floats boxed, so a test can
 * read it back from written.
 */
package com.velnenor.runtimeskinning.livewallpaperlib;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ValueTarget;

/**
 * Keeps the last value a path wrote, boxed.
 */
public class RecordingTarget implements ValueTarget {
    public Object written;

    @Override
    public void set(Object value) {
        written = value;
    }

    @Override
    public void setFloat(float f) {
        written = f;
    }
}
