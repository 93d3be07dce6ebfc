/*
 * Shared lifecycle for modifiers. It resolves a target channel from the Animated's animator and
 * the descriptor's path, and tracks activation through two flags. onActivate sets active, while
 * onDeactivate only marks a pending stop. The next tick turns that pending stop into one final
 * frame that does not apply anything, and the tick after that clears the flag. Subclasses supply
 * apply, which runs only while the modifier is active and not pending.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.modifier;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.ModifierDescriptor;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PropertyStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Animated;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Animator;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.Path;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.Channel;

import java.util.List;

abstract class BaseModifier implements Modifier {
    protected final ModifierDescriptor descriptor;
    protected final Channel target;
    protected final Path engine;

    private final Animator animator;
    private boolean active = false;
    private boolean pending = false;

    public BaseModifier(ModifierDescriptor entry, Animated source) {
        descriptor = entry;
        animator = source.getAnimator();
        engine = entry.getEvaluator();
        // target is the channel the path creates from the animator's channel for the descriptor's
        // mode; subclasses write their results into it.
        target = engine.createChannel(animator.channelFor(entry.mode));
    }

    @Override
    public Animator getAnimator() {
        return animator;
    }

    @Override
    public List getTriggers() {
        return descriptor.getTriggers();
    }

    @Override
    public boolean isActive() {
        return active || pending;
    }

    @Override
    public boolean isTriggered() {
        return pending;
    }

    @Override
    public final boolean tick(PropertyStore store) {
        synchronized(this) {
            if (!active) {
                pending = false;
                return false;
            } else if (pending) {
                active = false;
                return true;
            }
        }
        // apply runs outside the lock, so a concurrent onDeactivate can still mark the modifier
        // pending while apply is running.
        apply(store);
        return true;
    }

    @Override
    public synchronized void onActivate() {
        pending = false;
        active = true;
    }

    @Override
    public synchronized void onDeactivate() {
        // The call is ignored when the modifier is inactive or already pending, so repeated
        // deactivations do not restart the stop.
        if ( active && !pending ) {
            pending = true;
        }
    }

    protected abstract void apply(PropertyStore src);
}
