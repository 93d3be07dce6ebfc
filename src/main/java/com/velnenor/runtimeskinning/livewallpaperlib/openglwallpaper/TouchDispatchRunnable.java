package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventHandler;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SpriteTouch;

class TouchDispatchRunnable implements Runnable {
    final LiveWallpaperBase owner;
    final SpriteTouch touchEvent;
    final EventHandler eventHandler;

    TouchDispatchRunnable(LiveWallpaperBase owner, SpriteTouch touchEvent, EventHandler eventHandler) {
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
        if (owner.lastTouchEvent == null || touchEvent.spriteId != owner.lastTouchEvent.spriteId) {
            if (owner.lastTouchEvent != null && owner.lastTouchEvent.spriteId != 0) {
                SpriteTouch touch = new SpriteTouch(owner.lastTouchEvent, 1);
                eventHandler.dispatchTouch(touch);
            }
            if (touchEvent.spriteId != 0) {
                SpriteTouch touch = new SpriteTouch(touchEvent, 0);
                eventHandler.dispatchTouch(touch);
            }
        }

        // Recorded even when the target is unchanged, so the next comparison uses the newest
        // event.
        owner.lastTouchEvent = touchEvent;
    }
}
