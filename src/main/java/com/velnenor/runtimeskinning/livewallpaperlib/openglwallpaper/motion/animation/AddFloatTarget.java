/*
 * Target for ADD mode. It adds each nonzero float into the animator's current value and rearms its
 * settle countdown.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation;

class AddFloatTarget extends FloatTarget {
    final FloatAnimator animator;

    AddFloatTarget(FloatAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void setFloat(float f) {
        if (f != 0) {
            animator.current += f;
            animator.restart();
        }
    }
}
