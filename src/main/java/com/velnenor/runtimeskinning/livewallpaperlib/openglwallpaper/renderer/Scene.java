package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer;

/**
 * A wallpaper to show, named by its layouts resource. While pending is not 0, a composite layer
 * does not hand the scene on to its next layer.
 */
public class Scene {
    /**
     * Fixed for the scene's life. Only pending changes.
     */
    public final int resourceId;
    public int pending;

    public Scene(int resourceId) {
        this.resourceId = resourceId;
    }
}
