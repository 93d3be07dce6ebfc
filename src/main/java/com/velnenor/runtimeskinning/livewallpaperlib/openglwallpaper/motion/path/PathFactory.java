/*
 * Picks a Path by key point count. Zero points are rejected, one gives a constant path, two a
 * direct interpolation, and three or more the table-driven multi-point path.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.keypoint.KeyPoint;

import java.util.List;

public class PathFactory {
    public static Path create(List points) { // List<KeyPoint>
        switch (points.size()) {
        case 0: throw new IllegalArgumentException("At least one point must be defined");
        case 1: return new SinglePointPath((KeyPoint) points.get(0));
        case 2: return new TwoPointPath((KeyPoint) points.get(0), (KeyPoint) points.get(1));
        default: return new MultiPointPath(points);
        }
    }
}
