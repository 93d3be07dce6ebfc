/*
 * Holds a WeightedValue that its ObjectAnimator replaces on each settle pass. The value is stored
 * without any comparison and no listener is notified.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation;

public class ObjectAnimated implements Animated {
    private final ObjectAnimator animator;
    private WeightedValue value;

    public ObjectAnimated(WeightedValue value) {
        this.value = value;
        animator = new ObjectAnimator(this);
    }

    protected void setValue(WeightedValue value) {
        this.value = value;
    }

    public WeightedValue getValue() {
        return value;
    }

    @Override
    public Animator getAnimator() {
        return animator;
    }
}
