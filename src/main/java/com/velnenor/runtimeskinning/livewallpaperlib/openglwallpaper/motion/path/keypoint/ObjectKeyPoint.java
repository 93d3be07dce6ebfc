/*
 * Key point holding a non-null WeightedValue, applied through set and routed to ObjectChannel.
 * Interpolating toward another point blends the two indices into one WeightedValue instead of
 * mixing values, and scaling leaves the point unchanged.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.keypoint;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.WeightedValue;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.Channel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ObjectChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ValueTarget;

public class ObjectKeyPoint extends KeyPoint {
    private final WeightedValue value;

    public ObjectKeyPoint(float time, WeightedValue value) {
        super(time);

        if (value == null)
            throw new IllegalArgumentException("Null value not allowed");

        this.value = value;
    }

    @Override
    public Channel createChannel(ValueTarget target) {
        return new ObjectChannel(target);
    }

    @Override
    float getValue() {
        throw new UnsupportedOperationException("We don't contain a float");
    }

    WeightedValue getWeightedValue() {
        return value;
    }

    @Override
    Object boxedValue() {
        return getWeightedValue();
    }

    @Override
    public void applyValue(ValueTarget channel) {
        channel.set(value);
    }

    @Override
    public void interpolateTo(KeyPoint next, float atTime, ValueTarget channel) {
        // Casts the next point's boxed value, so the next point must hold a WeightedValue.
        final WeightedValue nextValue = (WeightedValue) next.boxedValue();

        // The same index on both sides needs no blend, so this point's value is applied unchanged.
        if (value.index == nextValue.index) {
            channel.set(value);
        } else {
            float dt = next.time - time;

            if (dt == 0) {
                // Point in time
                channel.set(value);
            } else {
                float weight = (atTime - time) / dt;

                // Outside the span between the two times, the nearer end's value is applied as it
                // stands.
                if (weight <= 0) {
                    channel.set(value);
                } else if (weight >= 1) {
                    channel.set(nextValue);
                } else {
                    // The weight runs from 0 to 1 between the two times. For example, times 1 and
                    // 3 at 1.5 give weight 0.25, which produces this index, the next index as tag,
                    // left weight 0.75 and right weight 0.25.
                    channel.set(new WeightedValue(
                            value.index,
                            nextValue.index,
                            (1f - weight),
                            weight));
                }
            }
        }
    }

    @Override
    public KeyPoint scaled(float scale) {
        return this;
    }
}
