/*
 * A Runnable that DelegatingEventHandler.dispatchTouch hands to runOnRenderThread. When run, on
 * whichever thread runs it, it passes the stored touch to the owner's delegate.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SpriteTouch;

/**
 * Carries a sprite touch to the delegate once dispatched.
 */
class DispatchTouchStep implements Runnable {
    final DelegatingEventHandler owner;
    final SpriteTouch touch;

    DispatchTouchStep(DelegatingEventHandler owner, SpriteTouch touch) {
        this.owner = owner;
        this.touch = touch;
    }

    @Override
    public void run() {
        owner.delegate.dispatchTouch(touch);
    }
}
