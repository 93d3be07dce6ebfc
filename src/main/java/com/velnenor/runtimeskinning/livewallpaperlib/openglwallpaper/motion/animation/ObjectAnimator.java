/*
 * Object counterpart of FloatAnimator. Each mode gets its own ObjectTarget that replaces current.
 * Each settle pass hands current to the owner, then restores the WeightedValue the owner held at
 * construction.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ModifierMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ValueTarget;

class ObjectAnimator extends AbstractAnimator {
    private final ObjectAnimated owner;
    private final WeightedValue initialValue;
    WeightedValue current;

    public ObjectAnimator(ObjectAnimated owner) {
        this.owner = owner;
        initialValue = owner.getValue();
        current = initialValue;
    }

    @Override
    protected ValueTarget createChannel(ModifierMode mode) {
        return new ObjectTarget(this, mode);
    }

    @Override
    protected void onSettled() {
        owner.setValue(current);
        current = initialValue;
    }
}
