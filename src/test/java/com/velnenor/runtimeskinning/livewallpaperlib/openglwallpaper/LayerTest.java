/*
 * Checks that layer wrappers pass setDeviceLocked, setScale, refresh, setScene and reload on to
 * the wallpaper's renderer. QueuedLayer keeps each call in a list until run executes it, so the
 * test decides when each of the two deferred layers acts and can see that nothing reaches the
 * renderer before then. Effects are read from the links the scene opens and the sprites GlRecorder
 * records.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velnenor.runtimeskinning.livewallpaperlib.GlRecorder;
import com.velnenor.runtimeskinning.livewallpaperlib.R;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer.CompositeLayer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer.DeferredLayer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer.ForwardingLayer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer.Layer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer.NoOpLayer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer.Scene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Two deferred layers over the foreground renderer, each running its calls when the test says, in
 * a composite with a no-op layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlRecorder.class)
public class LayerTest {
    /**
     * first and second hold the queued calls of the composite's first and third layers; calls
     * records the completion callback.
     */
    private final List<Runnable> first = new ArrayList<>();
    private final List<Runnable> second = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void layersHandTheirCallsOnToTheRenderer() throws InterruptedException {
        WallpaperHost host = new WallpaperHost(true);
        host.show(R.xml.test_layouts, 3);
        // Drains the links opened while showing, so later checks see only new ones.
        WallpaperHost.openedLinks();
        Layer renderer = new ForwardingLayer(host.wallpaper.renderer);
        Layer layer = new CompositeLayer(new Layer[] {
                new QueuedLayer(renderer, first), NoOpLayer.getInstance(), new QueuedLayer(renderer, second)});

        layer.setDeviceLocked(true);
        // Nothing opens before the first queue runs, which shows the call was held.
        assertEquals(Collections.emptyList(), WallpaperHost.openedLinks());
        run(first);
        assertEquals(Collections.singletonList("test://device/locked"), WallpaperHost.openedLinks());
        run(second);

        // Sprite 2's alpha follows the wallpaper offset.
        layer.setScale(0.25f);
        run(first);
        run(second);
        host.frames(2);
        assertEquals(0.25f, GlRecorder.sprites.get(1)[29], 1e-6f);

        // The selected layout is unchanged, so nothing reloads.
        layer.refresh();
        run(first);
        run(second);
        host.frames(2);
        // Still the scene's three sprites, with no reload.
        assertEquals(3, GlRecorder.sprites.size());

        // Each layer gets the scene once the one before it called back.
        layer.setScene(new Scene(R.xml.test_layouts_other), new Done());
        // The second layer gets nothing until the first layer's queued call runs and calls back.
        assertTrue(second.isEmpty());
        run(first);
        assertEquals(1, second.size());
        run(second);
        // Done runs only after the last layer has called back.
        assertEquals(Collections.singletonList("done"), calls);
        host.untilDrawn(2);

        layer.setScene(new Scene(R.xml.test_layouts));
        run(first);
        run(second);
        host.untilDrawn(3);
        // Drains the links the scene change opened.
        WallpaperHost.openedLinks();

        layer.reload(true);
        run(first);
        run(second);
        host.frame();
        // Right after the reload, the frame draws no sprites; the scene comes back in later
        // frames.
        assertEquals(0, GlRecorder.sprites.size());
        host.untilDrawn(3);
        // The reloaded scene learns that the device is still locked.
        assertEquals(Arrays.asList("test://layout/in", "test://device/locked"),
                WallpaperHost.openedLinks());
    }

    /**
     * Copies and clears before running, so a task that queues more work in this list leaves it for
     * the next run.
     */
    private static void run(List<Runnable> queue) {
        List<Runnable> tasks = new ArrayList<>(queue);
        queue.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    private class Done implements Runnable {
        @Override
        public void run() {
            calls.add("done");
        }
    }

    /**
     * Holds each call until the test runs it.
     */
    private static class QueuedLayer extends DeferredLayer {
        private final List<Runnable> queue;

        QueuedLayer(Layer layer, List<Runnable> queue) {
            super(layer);
            this.queue = queue;
        }

        /**
         * Stores the callback instead of running it; the test runs it with run.
         */
        @Override
        protected void dispatch(Runnable callback) {
            queue.add(callback);
        }
    }
}
