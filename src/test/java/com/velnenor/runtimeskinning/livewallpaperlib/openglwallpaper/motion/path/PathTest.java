/*
 * Checks paths built by PathFactory from key points. Float paths interpolate linearly between
 * points and hold the end values outside them, while object paths blend WeightedValue indices. The
 * at helper applies a path to a RecordingTarget and reads back the Float it wrote.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.velnenor.runtimeskinning.livewallpaperlib.RecordingTarget;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.WeightedValue;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.keypoint.FloatKeyPoint;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.keypoint.ObjectKeyPoint;

import java.util.Arrays;

import org.junit.Test;

public class PathTest {
    private final RecordingTarget target = new RecordingTarget();

    @Test
    public void floatPathsInterpolateBetweenPointsAndHoldOutsideThem() {
        Path path = PathFactory.create(Arrays.asList(new FloatKeyPoint(0.2f, 10f), new FloatKeyPoint(0.6f, 30f)));
        assertEquals(10f, at(path, 0f), 0f);
        // Progress 0.4 is halfway from 0.2 to 0.6, so the value is halfway from 10 to 30.
        assertEquals(20f, at(path, 0.4f), 1e-5f);
        assertEquals(30f, at(path, 1f), 0f);
        // pathAt(2f) yields a path that gives 60 at 0.6, twice the original's 30 there.
        assertEquals(60f, at(path.pathAt(2f), 0.6f), 0f);

        Path constant = PathFactory.create(Arrays.asList(new FloatKeyPoint(0.5f, 7f)));
        assertFalse(constant.isInterpolated());
        assertEquals(7f, at(constant, 0.9f), 0f);
    }

    /**
     * Segments of very different lengths, so the lookup table's buckets fall in the middle of
     * them.
     */
    @Test
    public void multiPointPathFindsTheSegmentOfEachProgress() {
        Path path = PathFactory.create(Arrays.asList(new FloatKeyPoint(0f, 0f),
                new FloatKeyPoint(0.1f, 10f), new FloatKeyPoint(0.5f, 50f),
                new FloatKeyPoint(0.52f, 0f), new FloatKeyPoint(1f, 100f)));
        assertEquals(0f, at(path, -1f), 0f);
        // Progress 0.3 is halfway from 0.1 to 0.5, giving 30. 0.51 is halfway across the short
        // drop from 50 to 0, giving 25. 0.76 is halfway from 0.52 to 1, giving 50.
        assertEquals(5f, at(path, 0.05f), 1e-4f);
        assertEquals(30f, at(path, 0.3f), 1e-4f);
        assertEquals(25f, at(path, 0.51f), 1e-3f);
        assertEquals(50f, at(path, 0.76f), 1e-3f);
        assertEquals(100f, at(path, 2f), 0f);
    }

    @Test
    public void objectPathsWeighTwoIndicesAndKeepASingleOne() {
        Path path = PathFactory.create(Arrays.asList(new ObjectKeyPoint(0f, new WeightedValue(0, null, 1f, 0f)),
                new ObjectKeyPoint(1f, new WeightedValue(2, null, 1f, 0f))));
        path.applyAt(0.25f, target);
        // At 0.25 the first index keeps weight 0.75 and the second gets 0.25.
        assertEquals(new WeightedValue(0, 2, 0.75f, 0.25f), target.written);
        assertSame(path, path.pathAt(3f));

        WeightedValue same = new WeightedValue(1, null, 1f, 0f);
        Path still = PathFactory.create(Arrays.asList(new ObjectKeyPoint(0f, same),
                new ObjectKeyPoint(1f, new WeightedValue(1, null, 0.5f, 0.5f))));
        still.applyAt(0.5f, target);
        // When both points name index 1, the first point's value object is written as it is,
        // whatever the second point's weights.
        assertSame(same, target.written);
    }

    private float at(Path path, float progress) {
        path.applyAt(progress, target);
        return (Float) target.written;
    }
}
