/*
 * Key point holding a float that it writes through setFloat. It creates FloatChannel channels and
 * interpolates linearly toward the next point's float.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.keypoint;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.Channel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.FloatChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ValueTarget;

public class FloatKeyPoint extends KeyPoint {
    private final float value;

    public FloatKeyPoint(float time, float value) {
        super(time);
        this.value = value;
    }

    @Override
    public Channel createChannel(ValueTarget target) {
        return new FloatChannel(target);
    }

    @Override
    float getValue() {
        return value;
    }

    Float getValueBoxed() {
        return value;
    }

    @Override
    Object boxedValue() {
        return getValueBoxed();
    }

    @Override
    public void applyValue(ValueTarget channel) {
        channel.setFloat(value);
    }

    @Override
    public void interpolateTo(KeyPoint next, float atTime, ValueTarget channel) {
        float dt = next.time - time;
        if (dt == 0) {
            // Point in time
            channel.setFloat(value);
        } else {
            // The weight is 1 at this point's time and 0 at the next point's time. For example,
            // times 0 and 2 with values 10 and 20, at 0.5, give weight 0.75 and a result of 12.5.
            float weight = (time - atTime) / dt + 1f;
            channel.setFloat(value * weight + next.getValue() * (1f - weight));
        }
    }

    @Override
    public KeyPoint scaled(float scale) {
        // Scales only the value, keeps the time and returns a new object every time, so a path
        // holding float points is rebuilt for each new scale.
        return new FloatKeyPoint(time, value * scale);
    }
}
