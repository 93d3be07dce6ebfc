/*
 * Replaces the animator's current value with each incoming float, rearming the settle countdown
 * only when the value actually differs.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation;

class SetFloatTarget extends FloatTarget {
    final FloatAnimator animator;

    SetFloatTarget(FloatAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void setFloat(float f) {
        if (animator.current != f) {
            animator.current = f;
            animator.restart();
        }
    }
}
