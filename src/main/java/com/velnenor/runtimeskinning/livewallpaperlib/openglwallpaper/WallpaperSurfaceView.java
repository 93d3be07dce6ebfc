/*
 * Renderer that copes with being drawn before, or without, its own surface callbacks. Creation
 * runs once, and a first draw with no known size borrows the background view's size.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.Context;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderController;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.WallpaperRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class WallpaperSurfaceView extends WallpaperRenderer {

    final GlWallpaperEngine owner;
    /**
     * The same renderer is given to both the background view and the foreground surface, so
     * creation can be reported more than once; this flag limits the parent setup to the first
     * report.
     */
    private boolean surfaceCreated = false;
    private boolean sizeKnown = false;

    public WallpaperSurfaceView(GlWallpaperEngine owner,
            Context context, RenderController controller, int resId) {
        super(context, controller, resId);
        this.owner = owner;
    }

    @Override
    public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (!surfaceCreated) {
            super.onSurfaceCreated(gl, config);
            surfaceCreated = true;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (!surfaceCreated) {
            // A size change that arrives before any creation runs creation first, with null
            // arguments.
            onSurfaceCreated(null, null);
        }
        super.onSurfaceChanged(gl, width, height);
        sizeKnown = true;
    }

    @Override
    public boolean drawFrame(boolean isReady) {
        // Drawing as the background view's extra renderer can happen before any size callback.
        // With no view there is no size to borrow, and the method returns false.
        if (!sizeKnown) {
            WallpaperGLView view = owner.wallpaperView;
            if (view != null) {
                onSurfaceChanged(null, view.getWidth(), view.getHeight());
            } else {
                return false;
            }
        }

        return super.drawFrame(isReady);
    }
}
