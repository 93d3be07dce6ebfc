/*
 * Runs the OpenGL wallpaper. Each engine the system creates builds a WallpaperGLView on its own
 * surface holder and a GlWallpaperEngine that draws through it, gives both one EglContextFactory,
 * then resumes the engine. The system's callbacks are passed on from there: surface events go to
 * the view; visibility, touches and destruction go to the engine; and the horizontal offset
 * becomes the renderer's scale.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.app.KeyguardManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper service whose engine hosts a GlWallpaperEngine.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GlEngine();
    }

    class GlEngine extends Engine {
        WallpaperGLView view;
        GlWallpaperEngine wallpaper;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            // One factory per engine, shared by the view and the engine, so the GL contexts they
            // create share objects.
            EglContextFactory contextFactory = new EglContextFactory();
            view = new WallpaperGLView(LiveWallpaperService.this, surfaceHolder, contextFactory);
            // The keyguard's locked state is read once, at creation, and handed to the engine.
            KeyguardManager keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            wallpaper = new GlWallpaperEngine(LiveWallpaperService.this, keyguard.isKeyguardLocked(),
                    contextFactory, false, view);
            wallpaper.resume();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            view.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            view.surfaceChanged(holder, format, width, height);
            // The view takes the new size first, then the engine's event handler is told the
            // layout changed, with dirty set.
            wallpaper.getEventHandler().onLayoutChanged(true);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The view lets go of the surface before the base engine finishes destroying it.
            view.surfaceDestroyed(holder);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            wallpaper.setVisible(visible);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            wallpaper.onTouchEvent(event);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                     float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Only xOffset is used; yOffset and the step and pixel offsets are ignored.
            wallpaper.renderer.setScale(xOffset);
        }

        @Override
        public void onDestroy() {
            wallpaper.destroy();
            super.onDestroy();
        }
    }
}
