/*
 * Float holder whose FloatAnimator writes settled values back through setValue. The optional
 * listener hears only of real changes.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation;

public class AnimatedFloat implements Animated {
    private final ChangeListener listener;
    private final FloatAnimator animator;
    private float value;

    public AnimatedFloat(float value) {
        this(value, null);
    }

    public AnimatedFloat(float value, ChangeListener listener) {
        this.value = value;
        this.listener = listener;
        // Must come after value is assigned, because the animator captures this object's value as
        // its reset value when it is built.
        animator = new FloatAnimator(this, this);
    }

    public float getValue() {
        return value;
    }

    protected void setValue(float value) {
        if (this.value != value) {
            this.value = value;
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    @Override
    public Animator getAnimator() {
        return animator;
    }
}
