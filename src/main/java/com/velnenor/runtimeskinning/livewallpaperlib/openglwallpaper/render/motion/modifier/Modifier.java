/*
 * Contract for EventCallbacks that RenderScheduler ticks each frame against a PropertyStore. The
 * scheduler renders again when tick and isTriggered are both true, and it caches getAnimator and
 * getTriggers whenever the layout changes.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.modifier;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PropertyStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Animator;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventCallback;

import java.util.List;

public interface Modifier extends EventCallback {
    boolean tick(PropertyStore store);

    Animator getAnimator();

    List getTriggers();

    boolean isActive();

    boolean isTriggered();

    ArgumentType getType();
}
