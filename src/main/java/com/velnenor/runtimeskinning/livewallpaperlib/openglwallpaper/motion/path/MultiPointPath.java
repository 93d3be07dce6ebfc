/*
 * Path over three or more key points. It finds the points around a progress value through a
 * 32-slot lookup table, then either interpolates between them or holds an end value. Channels take
 * their kind from the first point.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.Channel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ValueTarget;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.keypoint.KeyPoint;

import java.util.ArrayList;
import java.util.List;

class MultiPointPath extends CachedPath {
    private final KeyPoint[] points;
    private final int[] segmentIndex;

    public MultiPointPath(List keyPoints) { // List<KeyPoint>
        if (keyPoints.size() < 3) {
            throw new IllegalArgumentException(
                    "This path implementation is meant to be used with at least 3 points.");
        }

        points = new KeyPoint[keyPoints.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = (KeyPoint) keyPoints.get(i);
        }

        // Slot s covers progress s/31 and stores the last point whose time lies below that
        // progress, clamped to 0. For example, times 0, 0.5 and 1 give slot 15 (0.484) index 0 and
        // slot 16 (0.516) index 1. The cursor only moves forward, so this relies on points sorted
        // by ascending time.
        segmentIndex = new int[32];

        for (int segment = 0, point = 0; segment < segmentIndex.length; segment++) {
            float progress = progressOf(segment);

            while (point < points.length && !(points[point].time >= progress)) {
                point++;
            }

            point--;
            point = Math.max(point, 0);
            segmentIndex[segment] = point;
        }
    }

    @Override
    public Channel createChannel(ValueTarget target) {
        return points[0].createChannel(target);
    }

    private int segmentIndexFor(float progress) {
        return Math.max(0, Math.min(segmentIndex.length - 1, (int) (progress * (segmentIndex.length - 1))));
    }

    private float progressOf(int index) {
        return index / (float) (segmentIndex.length - 1);
    }

    @Override
    public boolean isInterpolated() {
        return true;
    }

    @Override
    public void applyAt(float progress, ValueTarget target) {
        KeyPoint start = null;
        // For example, with times 0, 0.5 and 1 at progress 0.75, slot 23 gives index 1. Since 0.5
        // < 0.75, that point becomes start, and the point at 1 ends the scan with an
        // interpolation.
        int index = segmentIndex[segmentIndexFor(progress)];

        while (index < points.length) {
            KeyPoint end = points[index];

            if (end.time >= progress) {
                if (start == null) {
                    // The first scanned point already lies at or after progress, so its value is
                    // held.
                    end.applyValue(target);
                } else {
                    start.interpolateTo(end, progress, target);
                }

                break;
            }

            index++;
            start = end;
        }

        // Progress lies after every point's time, so the last point's value is held.
        if (index == points.length) {
            start.applyValue(target);
        }
    }

    @Override
    protected Path createPath(float progress) {
        List scaledPoints = new ArrayList(points.length); // List<KeyPoint>

        boolean changed = false;
        for (int i = 0; i < points.length; i++) {
            KeyPoint oldPoint = points[i];
            KeyPoint newPoint = oldPoint.scaled(progress);

            // Compares by reference. ObjectKeyPoint.scaled returns itself, so an all-object path
            // returns this.
            changed |= newPoint != oldPoint;
            scaledPoints.add(newPoint);
        }

        return changed
                ? new MultiPointPath(scaledPoints)
                : this;
    }
}
