package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion;

/**
 * A touch: its MotionEvent action and its position as fractions of the surface.
 */
public class Sample {
    public final int action;
    public final float x;
    public final float y;

    public Sample(int action, float x, float y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }
}
