package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.GlRecorder;
import com.velnenor.runtimeskinning.livewallpaperlib.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * In test_wallpaper, sprite 1 sits at pixel (270, 480) and sprite 3 at (810, 1440) of the
 * 1080x1920 surface; sprite 1 follows the touch's x while the screen is touched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlRecorder.class)
public class TouchTest {

    @Test
    public void touchesFireScreenAndSpriteTriggersAndSetTheTouchLocation() throws InterruptedException {
        WallpaperHost host = new WallpaperHost(true);
        host.show(R.xml.test_layouts, 3);
        WallpaperHost.openedLinks();

        host.touch(MotionEvent.ACTION_DOWN, 270, 480);
        assertEquals(Arrays.asList("test://screen/down", "test://sprite/down"),
                WallpaperHost.openedLinks());
        // A touch at a quarter of the width puts sprite 1 a quarter along its path, at -135 px.
        assertEquals(-135f / 1920, GlRecorder.sprites.get(0)[12], 1e-6f);

        host.touch(MotionEvent.ACTION_MOVE, 810, 1440);
        assertEquals(Arrays.asList("test://sprite/up", "test://sprite/down"),
                WallpaperHost.openedLinks());
        assertEquals(135f / 1920, GlRecorder.sprites.get(0)[12], 1e-6f);

        host.touch(MotionEvent.ACTION_UP, 810, 1440);
        assertEquals(Arrays.asList("test://screen/up", "test://sprite/up"),
                WallpaperHost.openedLinks());
        assertEquals(0, host.wallpaper.lastTouchEvent.spriteId);
    }
}
