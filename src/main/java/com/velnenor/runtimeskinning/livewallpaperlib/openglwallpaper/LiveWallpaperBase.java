/*
 * Holds the background WallpaperGLView and forwards lifecycle, visibility and touch to it; once
 * detachView clears the view, these methods skip it. Touches are wrapped as SpriteTouch and handed
 * to the event handler together with a TouchDispatchRunnable. That runnable turns a change of
 * touched sprite into up and down events.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EmptyEventHandler;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventHandler;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SpriteTouch;

/**
 * Base live wallpaper engine that hosts a {@link WallpaperGLView} and passes
 * visibility and touch input to its event handler.
 */
public class LiveWallpaperBase {
    protected final Context context;
    protected WallpaperGLView wallpaperView;
    private boolean visible;

    /**
     * The last touch seen by a TouchDispatchRunnable, compared with the next touch to spot a
     * change of sprite.
     */
    SpriteTouch lastTouchEvent;

    /**
     * The view must be non-null here, since its handler is told the initial visibility at once.
     */
    public LiveWallpaperBase(Context context, boolean isVisible, WallpaperGLView wallpaperView) {
        this.context = context;
        this.visible = isVisible;
        this.wallpaperView = wallpaperView;
        this.wallpaperView.getEventHandler().setVisible(visible);
    }

    public EventHandler getEventHandler() {
        WallpaperGLView view = wallpaperView;
        return view != null ? view.getEventHandler() : EmptyEventHandler.getInstance();
    }

    public void resume() {
        // The local copy means a concurrent detachView cannot null the field between the check and
        // the call.
        GLSurfaceView glView = wallpaperView;
        if (glView != null) {
            glView.onResume();
        }
    }

    public void pause(boolean willDestroy) {
        GLSurfaceView glView = wallpaperView;
        if (glView != null) {
            glView.onPause();
        }
    }

    /**
     * After this, wallpaperView is null, and getEventHandler returns the empty handler.
     */
    public synchronized WallpaperGLView detachView() {
        wallpaperView.onPause();
        WallpaperGLView result = wallpaperView;
        wallpaperView = null;
        return result;
    }

    public synchronized void destroy() {
        // pause can be overridden, so a subclass's pause steps also run on destroy; in
        // GlWallpaperEngine that marks the window as not visible.
        pause(true);
        if (wallpaperView != null) {
            wallpaperView.release();
        }
    }

    public final void onTouchEvent(MotionEvent event) {
        SpriteTouch touch = new SpriteTouch(event);
        EventHandler eventHandler = getEventHandler();
        eventHandler.handleTouch(touch, new TouchDispatchRunnable(this, touch, eventHandler));
    }

    public void setVisible(boolean isVisible) {
        // Only real changes reach the handler, so repeated calls with the same value are ignored.
        if (this.visible != isVisible) {
            this.visible = isVisible;
            getEventHandler().setVisible(isVisible);
        }
    }

}
