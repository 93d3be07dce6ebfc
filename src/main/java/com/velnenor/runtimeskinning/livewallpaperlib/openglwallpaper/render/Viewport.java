package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.graphics.RectF;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.EventDispatcher;

/**
 * The surface's pixel size and the world rectangle shown on it: 1 high, as wide as the surface's
 * aspect ratio and centred on the origin.
 */
public class Viewport {
    private final EventDispatcher dispatcher;
    private final RenderController controller;
    private int width;
    private int height;
    /**
     * The wallpaper offset, centred until the host reports one.
     */
    private float scale = 0.5f;

    public Viewport(EventDispatcher dispatcher, RenderController controller) {
        this.dispatcher = dispatcher;
        this.controller = controller;
    }

    /**
     * Returns true when the size changed.
     */
    public synchronized boolean resize(int width, int height) {
        // An unchanged size returns false so callers can skip work that depends on the size.
        if (this.width == width && this.height == height) {
            return false;
        }
        this.width = width;
        this.height = height;
        return true;
    }

    public synchronized int[] getSize() {
        return new int[] {width, height};
    }

    public synchronized RectF getBounds() {
        // Half the width in world units. For example, a 1080 by 1920 surface gives 1080 / 3840 =
        // 0.28125.
        float halfWidth = width / (2f * height);
        return new RectF(-halfWidth, -0.5f, halfWidth, 0.5f);
    }

    /**
     * Converts a pixel position to fractions of the surface, or null while no size is known.
     */
    public synchronized float[] toWorld(float x, float y) {
        if (width == 0 || height == 0) {
            return null;
        }
        // For example, x 540 on a 1080-wide surface gives 0.5.
        return new float[] {x / width, y / height};
    }

    /**
     * Read and written without the lock that guards the size.
     */
    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        // The dispatcher learns the new offset before a frame is requested.
        dispatcher.setScale(scale);
        controller.requestRender();
    }
}
