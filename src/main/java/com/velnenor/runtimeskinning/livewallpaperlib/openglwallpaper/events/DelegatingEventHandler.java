package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SpriteTouch;

/**
 * Forwards every event to a delegate; touches reach it through runOnRenderThread.
 */
public class DelegatingEventHandler implements EventHandler {
    final EventHandler delegate;

    public DelegatingEventHandler(EventHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility and layout changes go straight to the delegate on the caller's thread; only
        // touches are moved.
        delegate.setVisible(visible);
    }

    @Override
    public void onLayoutChanged(boolean dirty) {
        delegate.onLayoutChanged(dirty);
    }

    @Override
    public void handleTouch(SpriteTouch touch, Runnable onHandled) {
        // The step holds the touch and onHandled until runOnRenderThread runs it.
        runOnRenderThread(new HandleTouchStep(this, touch, onHandled));
    }

    @Override
    public void dispatchTouch(SpriteTouch touch) {
        runOnRenderThread(new DispatchTouchStep(this, touch));
    }

    /**
     * Runs at once; subclasses move the task to the thread that renders the delegate.
     */
    protected void runOnRenderThread(Runnable r) {
        r.run();
    }
}
