/*
 * Offers two render modes with conversions to and from GLSurfaceView's int constants. combine
 * merges two modes, so rendering stays continuous whenever either side asks for it.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.opengl.GLSurfaceView;

/**
 * Its int form is GLSurfaceView's render mode; fromInt maps any unknown value to WHEN_DIRTY.
 */
public enum RenderMode {
    CONTINOUSLY,
    WHEN_DIRTY;

    public int toInt() {
        int value;
        switch (this) {
            case CONTINOUSLY:
                value = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
                break;
            default:
                value = GLSurfaceView.RENDERMODE_WHEN_DIRTY;
                break;
        }
        return value;
    }

    public RenderMode combine(RenderMode other) {
        // WHEN_DIRTY combined with CONTINOUSLY gives CONTINOUSLY; only two WHEN_DIRTY values give
        // WHEN_DIRTY.
        if (this == CONTINOUSLY || other == CONTINOUSLY) {
            return CONTINOUSLY;
        } else {
            return WHEN_DIRTY;
        }
    }

    public static RenderMode fromInt(int value) {
        switch (value) {
            case GLSurfaceView.RENDERMODE_CONTINUOUSLY:
                return CONTINOUSLY;
            default:
                return WHEN_DIRTY;
        }
    }
}
