package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SpriteTouch;

/**
 * Receives what the wallpaper engine passes on: visibility, surface layout changes and touches.
 */
public interface EventHandler {
    void setVisible(boolean visible);

    /**
     * The wallpaper service passes true after every surface change, whatever the new size or
     * format.
     */
    void onLayoutChanged(boolean dirty);

    /**
     * Handles a screen touch, then runs onHandled, which sends the sprite enter and leave events.
     */
    void handleTouch(SpriteTouch touch, Runnable onHandled);

    /**
     * Delivers a sprite touch down or up.
     */
    void dispatchTouch(SpriteTouch touch);
}
