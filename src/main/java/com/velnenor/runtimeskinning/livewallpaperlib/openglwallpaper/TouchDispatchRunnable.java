package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.core.TouchEvent;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventHandler;

class TouchDispatchRunnable implements Runnable {
    final LiveWallpaperBase owner;
    final TouchEvent touchEvent;
    final EventHandler eventHandler;

    TouchDispatchRunnable(LiveWallpaperBase owner, TouchEvent touchEvent, EventHandler eventHandler) {
        this.owner = owner;
        this.touchEvent = touchEvent;
        this.eventHandler = eventHandler;
    }

    /**
     * On a change of target, the previous non-zero target gets a kind-1 event before the new
     * non-zero target gets a kind-0 event; target 0 gets none.
     */
    @Override
    public void run() {
        if (owner.lastTouchEvent == null || touchEvent.target != owner.lastTouchEvent.target) {
            if (owner.lastTouchEvent != null && owner.lastTouchEvent.target != 0) {
                TouchEvent touch = new TouchEvent(owner.lastTouchEvent, 1);
                eventHandler.dispatchTouch(touch);
            }
            if (touchEvent.target != 0) {
                TouchEvent touch = new TouchEvent(touchEvent, 0);
                eventHandler.dispatchTouch(touch);
            }
        }

        // Recorded even when the target is unchanged, so the next comparison uses the newest
        // event.
        owner.lastTouchEvent = touchEvent;
    }
}
