/*
 * Contract with two no-argument hooks, one for activation, one for deactivation.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events;

public interface EventCallback {

    void onActivate();

    void onDeactivate();
}
