/*
 * Lets callers request a redraw or switch the RenderMode.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

public interface RenderController {
    public void requestRender();

    public void setRenderMode(RenderMode mode);
}
