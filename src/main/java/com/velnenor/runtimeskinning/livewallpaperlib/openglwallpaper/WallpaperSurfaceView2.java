/*
 * Sets up a GL view for a translucent full-screen overlay. It uses an RGBA config with eight bits
 * per channel and 16-bit depth, a translucent holder, and the shared context factory, so its
 * contexts can share GL objects with the wallpaper view's. setAddedToWindow adds the view to the
 * window manager or removes it, but only when the requested state differs from the remembered one.
 * updateLayout reapplies fresh layout parameters, but only while the view is added.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.WindowManager;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.WallpaperRenderer;

/**
 * The foreground's own translucent window above everything else, drawn by the foreground renderer.
 * Touches pass through it.
 */
public class WallpaperSurfaceView2 extends GLSurfaceView {
    /**
     * Tracks whether the view is in the window manager; setAddedToWindow is the only method that
     * writes it.
     */
    private boolean addedToWindow = false;

    public WallpaperSurfaceView2(Context context, EglContextFactory contextFactory,
                                 WallpaperRenderer renderer, RenderMode renderMode) {
        super(context);
        setEGLContextClientVersion(3);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setEGLContextFactory(contextFactory);
        setRenderer(renderer);
        setRenderMode(renderMode);
    }

    /**
     * Adds or removes the window once per change.
     */
    public void setAddedToWindow(boolean added, WindowManager windowManager) {
        if (addedToWindow != added) {
            addedToWindow = added;
            if (added) {
                windowManager.addView(this, createLayoutParams());
            } else {
                windowManager.removeView(this);
            }
        }
    }

    public void updateLayout(WindowManager windowManager) {
        if (addedToWindow) {
            windowManager.updateViewLayout(this, createLayoutParams());
        }
    }

    public void setRenderMode(RenderMode renderMode) {
        setRenderMode(renderMode.toInt());
    }

    /**
     * Full screen, with the window type and flags of the overlay view.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        // FLAG_NOT_TOUCHABLE lets touches fall through to the windows below, FLAG_NOT_FOCUSABLE
        // keeps key input away from it, and FLAG_LAYOUT_IN_SCREEN lays it out against the whole
        // screen.
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
    }
}
