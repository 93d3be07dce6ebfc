/*
 * A Runnable that DelegatingEventHandler.handleTouch hands to runOnRenderThread. When run, it
 * passes the touch together with its onHandled callback to the owner's delegate, so the delegate
 * can run that callback after handling the touch.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SpriteTouch;

/**
 * Carries a screen touch to the delegate once dispatched.
 */
class HandleTouchStep implements Runnable {
    final DelegatingEventHandler owner;
    final SpriteTouch touch;
    final Runnable onHandled;

    HandleTouchStep(DelegatingEventHandler owner, SpriteTouch touch, Runnable onHandled) {
        this.owner = owner;
        this.touch = touch;
        this.onHandled = onHandled;
    }

    @Override
    public void run() {
        owner.delegate.handleTouch(touch, onHandled);
    }
}
