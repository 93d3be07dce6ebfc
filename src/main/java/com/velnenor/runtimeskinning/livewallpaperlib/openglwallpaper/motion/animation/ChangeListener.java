/*
 * Callback that AnimatedFloat calls after its stored value changes.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation;

public interface ChangeListener {
    void onChanged();
}
