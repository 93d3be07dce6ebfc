package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velnenor.runtimeskinning.livewallpaperlib.GlRecorder;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer.Scene;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the live wallpaper service as its host would and plays the host's part: the GL thread of
 * whichever surface draws the foreground, and the main looper.
 */
class WallpaperHost {
    final LiveWallpaperService.GlEngine engine;
    final GlWallpaperEngine wallpaper;

    WallpaperHost(boolean overlayAllowed) {
        ShadowSettings.setCanDrawOverlays(overlayAllowed);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        engine = (LiveWallpaperService.GlEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        wallpaper = engine.wallpaper;
        engine.view.onSurfaceCreated(null, null);
        engine.view.onSurfaceChanged(null, 1080, 1920);
    }

    /**
     * Makes the wallpaper visible, so the foreground runs in its own window, and shows the wallpaper
     * a layouts file selects in it.
     */
    void show(int layoutsId, int spriteCount) throws InterruptedException {
        engine.onVisibilityChanged(true);
        wallpaper.renderer.loadScene(new Scene(layoutsId));
        untilDrawn(spriteCount);
    }

    /**
     * One frame of the surface that draws the foreground, then 16 ms of the main looper.
     */
    void frame() {
        GlRecorder.sprites.clear();
        if (wallpaper.activelyUsed) {
            wallpaper.renderer.onDrawFrame(null);
        } else {
            engine.view.onDrawFrame(null);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /**
     * Plays frames until the foreground draws the given number of sprites; textures load on their
     * own thread meanwhile.
     */
    void untilDrawn(int spriteCount) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            frame();
            if (GlRecorder.sprites.size() == spriteCount) {
                return;
            }
            Thread.sleep(5);
        }
        fail("drew " + GlRecorder.sprites.size() + " sprites, not " + spriteCount);
    }

    /**
     * A touch as the wallpaper service passes it on, and the frames that handle it.
     */
    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        frames(2);
    }

    /**
     * The links URL actions opened since the last call, oldest first; the test wallpapers name
     * each trigger by one.
     */
    static List<String> openedLinks() {
        List<String> links = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            links.add(0, intent.getDataString());
        }
        return links;
    }

    /**
     * The windows the wallpaper added: its overlay view and the foreground's own window.
     */
    static List<View> windows() {
        Object windowManager = RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }
}
