/*
 * Path between two key points. Progress at or before the start time holds the start value,
 * progress at or after the end time holds the end value, and anything between interpolates from
 * start. Channels follow the start point's kind, and scaling reuses this instance when neither
 * point changes.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.Channel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ValueTarget;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.keypoint.KeyPoint;

class TwoPointPath extends CachedPath {
    private final KeyPoint start;
    private final KeyPoint end;

    public TwoPointPath(KeyPoint start, KeyPoint end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public Channel createChannel(ValueTarget target) {
        return start.createChannel(target);
    }

    @Override
    public boolean isInterpolated() {
        return true;
    }

    @Override
    public void applyAt(float progress, ValueTarget target) {
        // For example, with start 0.2 and end 0.8, progress 0.1 applies start, 0.9 applies end and
        // 0.5 interpolates. The start check runs first, so when both times are equal, progress at
        // that time takes the start value.
        if (progress <= start.time) {
            start.applyValue(target);
        } else if (progress >= end.time) {
            end.applyValue(target);
        } else {
            start.interpolateTo(end, progress, target);
        }
    }

    @Override
    protected Path createPath(float progress) {
        KeyPoint newStart = start.scaled(progress);
        KeyPoint newEnd = end.scaled(progress);

        return (newStart == start && newEnd == end)
                ? this
                : new TwoPointPath(newStart, newEnd);
    }
}
