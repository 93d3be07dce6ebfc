/*
 * Drives per-frame motion updates on top of RenderLoop and switches between continuous and
 * on-demand rendering based on the shared state of an EventDispatcher. Each onUpdate first
 * rebuilds its cached modifier and animator arrays when the host's layoutVersion has changed, then
 * applies the host parameters to its state. If the dirty or handled flag was set, it ticks every
 * modifier and animator. When neither flag is set, an idle countdown runs down and switches the
 * controller to WHEN_DIRTY once it expires. Any later flag switches it back to continuous
 * rendering.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderLoop;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Animator;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventTrigger;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.modifier.Modifier;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class RenderScheduler extends RenderLoop {
    private final EventDispatcher host;
    /**
     * Starts paused, so isRenderNeeded reports false until setPaused(false) is called.
     */
    private boolean paused = true;
    private boolean idle = false;
    private boolean hasCreateListener;
    // Time left before falling back to rendering only when dirty
    private long idleTimeoutMs = 100L;
    private Modifier[] modifiers = new Modifier[0];
    private Animator[] animators = new Animator[0];
    /**
     * Layout version the cached arrays were built from; compared with host.layoutVersion both here
     * and in isRenderNeeded.
     */
    private int lastVersion = 0;

    RenderScheduler(EventDispatcher source) {
        host = source;
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
        updateRenderMode();
    }

    @Override
    protected synchronized boolean isRenderNeeded() {
        boolean result = false;
        if (!paused) {
            if (lastVersion != host.layoutVersion) {
                result = true;
            } else if (hasCreateListener) {
                result = true;
            } else {
                for (Modifier m : modifiers) {
                    if (m.isActive()) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void onRenderModeChanged(boolean needsRender) {
        host.controller.setRenderMode(needsRender
                        ? RenderMode.CONTINOUSLY
                        : RenderMode.WHEN_DIRTY);
        // Dropping out of continuous mode resets the idle countdown to its full 100 ms, so the
        // next busy period starts with a fresh timeout.
        if (!needsRender) {
            idle = false;
            idleTimeoutMs = 100L;
        }
    }

    @Override
    protected void onUpdate(long delta) {
        refreshModifiers();
        host.parameters.apply(host.state);
        // The non-short-circuit | makes sure both flags are cleared on every frame, even when
        // dirty was already true.
        if ( host.dirty.getAndSet(false) | host.handled.getAndSet(false) ) {
            if ( idle ) {
                idle = false;
                host.controller.setRenderMode(RenderMode.CONTINOUSLY);
            }
            idleTimeoutMs = 100L;
            // Modifiers add to eventFlags while ticking; it is cleared before them and read by
            // setEnabledMask right after.
            host.eventFlags = 0;
            for ( Modifier modifier : modifiers ) {
                // A modifier whose stop is pending returns true here with isTriggered still true,
                // so handled is set and the next frame runs, which lets the modifier clear its
                // pending flag.
                if ( modifier.tick(host.state) && modifier.isTriggered() ) {
                    host.handled.set(true);
                }
            }
            host.parameters.setEnabledMask(host.eventFlags);
            for ( Animator animator : animators ) {
                animator.tick();
            }
        } else if (!idle) {
            // For example, with 16 ms frames the 100 ms timeout expires on the seventh quiet
            // frame, since 100 - 7 * 16 = -12.
            idleTimeoutMs -= delta;
            if ( idleTimeoutMs <= 0 ) {
                host.controller.setRenderMode(RenderMode.WHEN_DIRTY);
                idle = true;
            }
        }
    }

    private void refreshModifiers() {
        if ( lastVersion != host.layoutVersion ) {
            lastVersion = host.layoutVersion;
            modifiers = (Modifier[]) host.modifiers.toArray(new Modifier[host.modifiers.size()]);
            hasCreateListener = false;
            // A set keeps each animator only once, so an animator shared by several modifiers is
            // ticked once per frame.
            Set<Animator> animatorSet = new HashSet<Animator>();
            for ( Modifier modifier : modifiers ) {
                animatorSet.add(modifier.getAnimator());
                if (!hasCreateListener) {
                    for (EventTrigger trigger : (List<EventTrigger>) modifier.getTriggers()) {
                        if (!trigger.oneShot) {
                            hasCreateListener = false;
                            break;
                        } else if (trigger.event == EventType.ON_CREATE) {
                            hasCreateListener = true;
                        }
                    }
                }
            }
            animators = animatorSet.toArray(new Animator[animatorSet.size()]);
            // Setting handled makes the flag check that follows in onUpdate tick the newly cached
            // modifiers in this same frame.
            host.handled.set(true);
        }
    }
}
