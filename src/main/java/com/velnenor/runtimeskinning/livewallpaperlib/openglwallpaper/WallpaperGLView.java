package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.Context;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EmptyEventHandler;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventHandler;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.WallpaperRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The wallpaper's own GL view, rendering into the wallpaper engine's surface. It draws nothing of
 * its own, only the extra renderer it is given.
 */
public class WallpaperGLView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private final SurfaceHolder surfaceHolder;
    /**
     * The base mode; setMergedRenderMode combines other modes with it instead of replacing it.
     */
    private final RenderMode ownMode = RenderMode.WHEN_DIRTY;
    /**
     * Volatile because it is set from the caller's thread and read on the GL thread every frame.
     */
    private volatile WallpaperRenderer extraRenderer;

    public WallpaperGLView(Context context, SurfaceHolder surfaceHolder,
                           EglContextFactory contextFactory) {
        super(context);
        this.surfaceHolder = surfaceHolder;
        // Client version and context factory must be set before setRenderer, which starts the GL
        // thread.
        setEGLContextClientVersion(3);
        setEGLContextFactory(contextFactory);
        setRenderer(this);
        // Comes after setRenderer, because GLSurfaceView needs its GL thread to take a render
        // mode.
        setRenderMode(ownMode.toInt());
    }

    /**
     * The view is never attached to a window, so the engine's holder stands in for its own once
     * the constructor has run.
     */
    @Override
    public SurfaceHolder getHolder() {
        // During super(context) the field is still null, so any call made from there gets the
        // view's own holder.
        return surfaceHolder != null ? surfaceHolder : super.getHolder();
    }

    public EventHandler getEventHandler() {
        return EmptyEventHandler.getInstance();
    }

    public void setExtraRenderer(WallpaperRenderer renderer) {
        extraRenderer = renderer;
        // Draws at once with the new renderer, even in WHEN_DIRTY mode.
        requestRender();
    }

    /**
     * Null restores the view's own mode.
     */
    public void setMergedRenderMode(RenderMode mode) {
        setRenderMode((mode == null ? ownMode : ownMode.combine(mode)).toInt());
    }

    /**
     * Ends the GL thread.
     */
    public void release() {
        // This is the call that ends GLSurfaceView's thread, although no window was ever attached.
        onDetachedFromWindow();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    /**
     * Takes the surface's size, which the extra renderer reads when no size reached it yet.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Sets the view's width and height itself, since no window lays it out.
        layout(0, 0, width, height);
        GLES30.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);
        // Read once into a local, so a concurrent setExtraRenderer cannot swap the renderer in the
        // middle of a frame.
        WallpaperRenderer renderer = extraRenderer;
        if (renderer != null) {
            renderer.drawFrame(false);
        }
    }
}
