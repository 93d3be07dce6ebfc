package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.content.Context;

/**
 * Passes the visible area's offset to the viewport. Resuming, releasing and touches need nothing
 * of it: the scene draws and picks its sprites itself.
 */
public class SpriteRenderer {
    private final Viewport viewport;

    public SpriteRenderer(Context context, Viewport viewport) {
        this.viewport = viewport;
    }

    /**
     * The viewport keeps the offset, hands it to the event dispatcher and requests a frame, so
     * nothing else is needed here.
     */
    public void setScale(float scale) {
        viewport.setScale(scale);
    }

    public void resume() {
    }

    public void release() {
    }

    public void onSpriteTouch(SpriteTouch touch) {
    }
}
