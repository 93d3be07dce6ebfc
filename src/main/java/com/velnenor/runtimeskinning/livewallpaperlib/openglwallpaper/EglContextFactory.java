package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Makes OpenGL ES 3 contexts that share their objects, so textures loaded while the wallpaper
 * view draws the foreground stay valid in the foreground's own window.
 */
public class EglContextFactory implements GLSurfaceView.EGLContextFactory {
    /**
     * EGL10 has no name for this attribute, so its EGL value is written out.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    /**
     * Live contexts; a new one shares with the oldest of them.
     */
    private final List contexts = new ArrayList();

    @Override
    public synchronized EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // Sharing with the first live context puts every context in one share group; with none
        // alive, a new group starts.
        EGLContext shared = contexts.isEmpty()
                ? EGL10.EGL_NO_CONTEXT : (EGLContext) contexts.get(0);
        int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE};
        EGLContext context = egl.eglCreateContext(display, config, shared, attributes);
        // A failed create is still returned but never stored, so no later context tries to share
        // with it.
        if (context != null && context != EGL10.EGL_NO_CONTEXT) {
            contexts.add(context);
        }
        return context;
    }

    @Override
    public synchronized void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        // Dropped from the list so that later contexts never share with a destroyed one.
        contexts.remove(context);
        egl.eglDestroyContext(display, context);
    }
}
