/*
 * A stateless handler whose four methods do nothing, shared through the single instance
 * getInstance returns; WallpaperGLView gives it out as its event handler.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SpriteTouch;

/**
 * Ignores every event.
 */
public class EmptyEventHandler implements EventHandler {
    private static final EmptyEventHandler instance = new EmptyEventHandler();

    public static EmptyEventHandler getInstance() {
        return instance;
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void onLayoutChanged(boolean dirty) {
    }

    /**
     * onHandled is never run here, so nothing that waits on it follows.
     */
    @Override
    public void handleTouch(SpriteTouch touch, Runnable onHandled) {
    }

    @Override
    public void dispatchTouch(SpriteTouch touch) {
    }
}
