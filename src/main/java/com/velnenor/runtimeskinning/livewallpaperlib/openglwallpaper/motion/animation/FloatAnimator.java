/*
 * Drives an AnimatedFloat. ADD-mode channels add into current and every other mode overwrites it.
 * Each settle pass copies current to the target, then restores the value captured at construction.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ModifierMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ValueTarget;

class FloatAnimator extends AbstractAnimator {
    final AnimatedFloat owner;
    private final AnimatedFloat target;
    private final float initialValue;
    protected float current;

    public FloatAnimator(AnimatedFloat owner, AnimatedFloat target) {
        this.owner = owner;
        this.target = target;
        initialValue = this.target.getValue();
        current = initialValue;
    }

    @Override
    protected ValueTarget createChannel(ModifierMode mode) {
        return mode == ModifierMode.ADD ? new AddFloatTarget(this) : new SetFloatTarget(this);
    }

    @Override
    protected void onSettled() {
        target.setValue(current);
        // Because of this reset, a settle pass with no write since the previous one sets the
        // target back to its initial value.
        current = initialValue;
    }
}
