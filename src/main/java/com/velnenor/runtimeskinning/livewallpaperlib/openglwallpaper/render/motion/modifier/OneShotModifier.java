package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.modifier;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.ModifierDescriptor;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PropertyStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Animated;

/**
 * The OneShotModifier has no argument type and is only meant to be set once. The first time it
 * is applied the path's applyAt(0, ...) function is called. Later calls only reapply the channel.
 */
class OneShotModifier extends BaseModifier {

    /**
     * Cleared only by a new instance; reactivation keeps reapplying the first result.
     */
    private boolean applied;

    public OneShotModifier(ModifierDescriptor entry, Animated source) {
        super(entry, source);
    }

    @Override
    public ArgumentType getType() {
        return null;
    }

    @Override
    protected void apply(PropertyStore src) {
        if ( !applied ) {
            // The path is evaluated once at 0; later frames reuse the channel's stored result.
            engine.applyAt(0f, target);
            applied = true;
        } else {
            target.reset();
        }
    }
}
