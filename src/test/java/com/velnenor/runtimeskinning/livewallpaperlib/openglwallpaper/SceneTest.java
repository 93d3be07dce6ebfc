/*
 * Checks scene loading and transitions on the renderer: a texture drawn first from its thumbnail,
 * then full size; a broken image that still lets the scene change go ahead; and a leaving
 * transition of just over 300 ms. It also checks that lock, unlock and layout changes open their
 * trigger links in order. Sprite data comes from GlRecorder, and links come from
 * WallpaperHost.openedLinks, which also clears what it returns.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.velnenor.runtimeskinning.livewallpaperlib.GlRecorder;
import com.velnenor.runtimeskinning.livewallpaperlib.R;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer.Scene;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * test_wallpaper draws three sprites and leaves after 300 ms; test_wallpaper_b draws two, the
 * second from an image that never decodes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlRecorder.class)
public class SceneTest {

    @Test
    public void sceneLoadsItsTexturesAndIsReplacedAfterItsTransitionTime() throws InterruptedException {
        // With invalid image data rejected, test_wallpaper_b's broken image fails to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        WallpaperHost host = new WallpaperHost(true);
        host.engine.onVisibilityChanged(true);
        host.wallpaper.renderer.loadScene(new Scene(R.xml.test_layouts));

        // Sprite 2 is first drawn from its thumbnail, a quarter of the full image's size, then
        // from the full image.
        host.untilDrawn(3);
        float thumbnailBound = GlRecorder.sprites.get(1)[16];
        // Index 16 sits 1.75/256 past a half for the thumbnail and 1/256 past a half for the full
        // image.
        assertEquals(0.5f + 1.75f / 256, thumbnailBound, 1e-6f);
        // Polls up to 1000 times, 5 ms apart, until the full image replaces the thumbnail.
        for (int i = 0; i < 1000 && GlRecorder.sprites.get(1)[16] == thumbnailBound; i++) {
            Thread.sleep(5);
            host.untilDrawn(3);
        }
        assertEquals(0.5f + 1f / 256, GlRecorder.sprites.get(1)[16], 1e-6f);

        // The broken image is retried, then drawn as a placeholder.
        WallpaperHost.openedLinks();
        host.wallpaper.renderer.setScene(new Scene(R.xml.test_layouts_other));
        List<String> links = WallpaperHost.openedLinks();
        for (int i = 0; i < 1000 && links.isEmpty(); i++) {
            // Until the leaving link opens, each frame still draws the three old sprites.
            assertEquals(3, GlRecorder.sprites.size());
            Thread.sleep(5);
            host.frame();
            links = WallpaperHost.openedLinks();
        }
        assertEquals(Collections.singletonList("test://layout/out"), links);
        long transitionStart = SystemClock.uptimeMillis();
        host.untilDrawn(2);
        long transition = SystemClock.uptimeMillis() - transitionStart;
        // The two new sprites must appear more than 300 ms after the link and within three 16 ms
        // frames after that.
        assertTrue(transition + " ms", transition > 300 && transition <= 300 + 3 * 16);
    }

    @Test
    public void lockAndLayoutTransitionsFireTheirTriggers() throws InterruptedException {
        WallpaperHost host = new WallpaperHost(true);
        host.show(R.xml.test_layouts, 3);
        assertEquals(Collections.singletonList("test://layout/in"), WallpaperHost.openedLinks());

        // Called on the renderer with no frame in between, yet each trigger opens its link, in
        // call order.
        host.wallpaper.renderer.setDeviceLocked(true);
        host.wallpaper.renderer.setDeviceLocked(false);
        host.wallpaper.renderer.setScene(new Scene(R.xml.test_layouts_other));
        host.untilDrawn(2);

        assertEquals(Arrays.asList("test://device/locked", "test://device/unlocked",
                "test://layout/out"), WallpaperHost.openedLinks());
    }
}
