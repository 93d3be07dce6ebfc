/*
 * Boots the wallpaper through WallpaperHost, waits for its first drawn sprite, and prints what
 * happened rather than asserting anything. It prints the layout the foreground selector picks and
 * each sprite GlRecorder captured in the last frame. It then prints the foreground state after
 * start, after becoming visible, after a touch down and up at the centre of the 1080x1920 surface,
 * and after destroy. All steps run in one order on one host, so each printed state follows from
 * the ones before it.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.Context;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.GlRecorder;
import com.velnenor.runtimeskinning.livewallpaperlib.WallpaperResourceIds;
import com.velnenor.runtimeskinning.livewallpaperlib.layout.filter.LayoutXmlParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the live wallpaper in its host, Robolectric, and prints what it did. The README's start
 * command runs it; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlRecorder.class)
public class StartWallpaper {

    @Test
    public void start() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        WallpaperHost host = new WallpaperHost(true);
        // Plays frames until the last frame records exactly one sprite, and fails after 1000
        // tries.
        host.untilDrawn(1);
        int layout = LayoutXmlParser.parse(context, WallpaperResourceIds.wallpaper_selector_foreground)
                .select(context);
        System.out.println("layout chosen: " + context.getResources().getResourceEntryName(layout));
        // Each frame clears GlRecorder.sprites, so this lists only the last frame's sprites; the
        // sizes are multiplied by 1920, the surface height, to print pixels.
        for (float[] sprite : GlRecorder.sprites) {
            System.out.printf("sprite drawn at (%.3f, %.3f), %.0f x %.0f px, alpha %.1f%n",
                    sprite[12], sprite[13], sprite[24] * 1920, sprite[25] * 1920, sprite[29]);
        }
        printState("started", host);

        host.engine.onVisibilityChanged(true);
        printState("visible", host);

        host.touch(MotionEvent.ACTION_DOWN, 540, 960);
        System.out.println("touch down at (540, 960) lands on sprite "
                + host.wallpaper.lastTouchEvent.spriteId + ", which gets a sprite touch down");
        host.touch(MotionEvent.ACTION_UP, 540, 960);
        System.out.println("touch up leaves it for sprite "
                + host.wallpaper.lastTouchEvent.spriteId + " (none), so sprite 1 gets a sprite touch up");

        host.engine.onDestroy();
        printState("destroyed", host);
    }

    /**
     * Reports the wallpaper's ForegroundState and whether any window the host added is a
     * WallpaperSurfaceView2; the |= stays true once one view matches.
     */
    private static void printState(String when, WallpaperHost host) {
        ForegroundState state = host.wallpaper.usageState;
        boolean windowAdded = false;
        for (Object view : WallpaperHost.windows()) {
            windowAdded |= view instanceof WallpaperSurfaceView2;
        }
        System.out.println(when + ": foreground " + state.windowUsage + ", choice "
                + state.userChoice + ", wallpaper visible " + state.backgroundVisible
                + ", own window added " + windowAdded);
    }
}
