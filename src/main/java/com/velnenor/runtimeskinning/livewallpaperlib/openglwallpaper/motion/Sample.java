package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion;

/**
 * Immutable triple of index, offset and scale.
 */
public class Sample {
    public final int index;
    public final float offset;
    public final float scale;

    public Sample(int i, float o, float s) {
        index = i;
        offset = o;
        scale = s;
    }
}
