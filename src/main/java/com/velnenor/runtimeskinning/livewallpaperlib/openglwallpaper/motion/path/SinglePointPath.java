/*
 * Path with one key point whose value is applied at every progress, whatever that point's time, so
 * it reports itself as not interpolated. Channels come from that point. Scaling builds a new path
 * only when scaled returns a different point object; otherwise the cached entry is this same
 * instance.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.Channel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ValueTarget;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.keypoint.KeyPoint;

class SinglePointPath extends CachedPath {
    private final KeyPoint point;

    public SinglePointPath(KeyPoint point) {
        this.point = point;
    }

    @Override
    public Channel createChannel(ValueTarget target) {
        return point.createChannel(target);
    }

    @Override
    public boolean isInterpolated() {
        return false;
    }

    @Override
    public void applyAt(float progress, ValueTarget target) {
        point.applyValue(target);
    }

    @Override
    protected Path createPath(float progress) {
        KeyPoint newPoint = point.scaled(progress);
        return newPoint != point
                ? new SinglePointPath(newPoint)
                : this;
    }
}
