/*
 * Pairs an index and a tag with left and right weights, all final, and compares them field by
 * field so targets can skip repeated writes.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation;

import java.util.Objects;

public class WeightedValue {
    public final int index;
    public final Integer tag;
    public final float leftWeight;
    public final float rightWeight;

    public WeightedValue(int index, Integer tag, float leftWeight, float rightWeight) {
        this.index = index;
        this.tag = tag;
        this.leftWeight = leftWeight;
        this.rightWeight = rightWeight;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof WeightedValue) {
            WeightedValue other = (WeightedValue) o;
            // The index and both weights compare with primitive ==. Tags compare by value through
            // Objects.equals, so two null tags count as equal.
            return index == other.index
                    && leftWeight == other.leftWeight
                    && rightWeight == other.rightWeight
                    && Objects.equals(tag, other.tag);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, tag, leftWeight, rightWeight);
    }
}
