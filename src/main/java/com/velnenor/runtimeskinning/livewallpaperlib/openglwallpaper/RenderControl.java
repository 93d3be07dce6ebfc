/*
 * Gives the renderer control over frame requests and render mode by acting on the engine that owns
 * it.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.opengl.GLSurfaceView;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderController;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderMode;

class RenderControl implements RenderController {

    final GlWallpaperEngine owner;

    RenderControl(GlWallpaperEngine owner) {
        this.owner = owner;
    }

    @Override
    public void requestRender() {
        GLSurfaceView view;
        // Frames are requested from the foreground surface while the window is actively used, and
        // otherwise from the background view. If that view is missing, the request is dropped.
        if (owner.activelyUsed) {
            view = owner.foregroundView;
        } else {
            view = owner.wallpaperView;
        }

        if (view != null) {
            view.requestRender();
        }
    }

    @Override
    public void setRenderMode(RenderMode renderMode) {
        // The mode is stored first, so both applyRenderMode and later calls to applyUsageState use
        // it.
        owner.renderMode = renderMode;
        owner.applyRenderMode();
    }
}
