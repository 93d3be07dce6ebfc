/*
 * Base for key points: a fixed time plus a value that subclasses apply to a target, interpolate
 * toward a following point, or scale. boxedValue and getValue let one point read another point's
 * value during interpolation.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.keypoint;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.Interpolatable;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ValueTarget;

/**
 * A point in a path.
 */
public abstract class KeyPoint implements Interpolatable {
    public final float time;

    public KeyPoint(float time) {
        this.time = time;
    }

    abstract Object boxedValue();

    abstract float getValue();

    public abstract KeyPoint scaled(float scale);

    public abstract void interpolateTo(KeyPoint next, float atTime, ValueTarget channel);

    public abstract void applyValue(ValueTarget channel);
}
