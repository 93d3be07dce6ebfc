/*
 * Writes incoming WeightedValues into the animator's current value. It rearms the settle countdown
 * only when the new value differs by WeightedValue.equals, and it rejects float writes.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ModifierMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ValueTarget;

/**
 * A value target that acts as a proxy for a {@link WeightedValue} that someone else is going
 * to read.
 */
class ObjectTarget implements ValueTarget {
    final ObjectAnimator animator;
    final ModifierMode mode;

    ObjectTarget(ObjectAnimator animator, ModifierMode mode) {
        this.animator = animator;
        this.mode = mode;
    }

    @Override
    public void set(Object value) {
        setValue((WeightedValue) value);
    }

    @Override
    public void setFloat(float f) {
        throw new UnsupportedOperationException("We don't support float values");
    }

    public void setValue(WeightedValue value) {
        // In ADD mode the left weight is forced to 1, while index, tag and right weight are kept;
        // for example (3, 7, 0.4, 0.6) becomes (3, 7, 1, 0.6).
        if (mode == ModifierMode.ADD) {
            value = new WeightedValue(
                    value.index,
                    value.tag,
                    1f,
                    value.rightWeight);
        }

        if (!value.equals(animator.current)) {
            animator.current = value;
            animator.restart();
        }
    }
}
