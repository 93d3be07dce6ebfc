/*
 * Fans each EventHandler call out to every handler in the array it was given, one after another in
 * order. The array is kept as passed, and an empty array turns every call into a no-op.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SpriteTouch;

/**
 * Passes each event to every handler, in array order.
 */
public class CompositeEventHandler implements EventHandler {
    private final EventHandler[] handlers;

    public CompositeEventHandler(EventHandler[] handlers) {
        this.handlers = handlers;
    }

    @Override
    public void setVisible(boolean visible) {
        for (EventHandler handler : handlers) {
            handler.setVisible(visible);
        }
    }

    @Override
    public void onLayoutChanged(boolean dirty) {
        for (EventHandler handler : handlers) {
            handler.onLayoutChanged(dirty);
        }
    }

    @Override
    public void handleTouch(SpriteTouch touch, Runnable onHandled) {
        // Every handler gets the same onHandled, so it can run once for each handler that calls
        // it.
        for (EventHandler handler : handlers) {
            handler.handleTouch(touch, onHandled);
        }
    }

    @Override
    public void dispatchTouch(SpriteTouch touch) {
        for (EventHandler handler : handlers) {
            handler.dispatchTouch(touch);
        }
    }
}
