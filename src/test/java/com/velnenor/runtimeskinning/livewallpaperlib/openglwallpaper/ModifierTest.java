package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.GlRecorder;
import com.velnenor.runtimeskinning.livewallpaperlib.R;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * test_modifiers: a touch down starts sprite 1's animation (x from 0 to 540 px, played twice);
 * the touch up starts the others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlRecorder.class)
public class ModifierTest {
    private static final float PIXEL = 1f / 1920;

    @Test
    public void triggeredAnimationMovesItsSpriteWhileRenderingContinuously() throws InterruptedException {
        WallpaperHost host = new WallpaperHost(true);
        host.show(R.xml.test_layouts_modifiers, 4);
        host.frames(10);
        // Idle frames leave rendering on demand.
        assertEquals(RenderMode.WHEN_DIRTY, host.wallpaper.renderMode);

        host.touch(MotionEvent.ACTION_DOWN, 540, 100);
        long start = SystemClock.uptimeMillis();
        // Frames for 1250 ms of real time, so each run of the animation lasts 1000 ms.
        while (SystemClock.uptimeMillis() - start < 1250) {
            host.frame();
        }
        assertEquals(RenderMode.CONTINOUSLY, host.wallpaper.renderMode);
        // A quarter into its second run.
        assertEquals(135 * PIXEL, GlRecorder.sprites.get(0)[12], 20 * PIXEL);

        host.frames(60);
        // Once both runs end, rendering goes back to on demand.
        assertEquals(RenderMode.WHEN_DIRTY, host.wallpaper.renderMode);
        assertEquals(-270 * PIXEL, GlRecorder.sprites.get(0)[12], 1e-6f);
    }

    @Test
    public void modifierKindsWriteTheirProperties() throws InterruptedException {
        WallpaperHost host = new WallpaperHost(true);
        host.show(R.xml.test_layouts_modifiers, 4);

        host.touch(MotionEvent.ACTION_DOWN, 540, 100);
        // The down starts sprite 1, and the up starts the others.
        host.touch(MotionEvent.ACTION_UP, 540, 100);
        host.frames(5);
        // Read just before the frame, so the expected rotation matches within 0.02.
        long clock = SystemClock.uptimeMillis();
        host.frame();

        // One-shot, adding 96 px to y.
        assertEquals(288 * PIXEL, GlRecorder.sprites.get(1)[13], 1e-6f);
        // The clock's fraction of a second, as radians.
        float[] rotated = GlRecorder.sprites.get(2);
        assertEquals((clock % 1000) / 1000f, (float) Math.atan2(rotated[1], rotated[0]), 0.02f);
        // An animation without a duration is dropped, so the scale stays.
        assertEquals(2f, GlRecorder.sprites.get(3)[0], 0f);
    }
}
