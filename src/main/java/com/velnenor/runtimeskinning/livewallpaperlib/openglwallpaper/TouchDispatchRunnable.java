/*
 * Turns a stream of sprite touches into up and down events. The last touch, stored on the owning
 * engine, shows when the touched sprite changes.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.view.MotionEvent;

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
     * On a change of target, the previous non-zero target gets a touch up before the new non-zero
     * target gets a touch down; target 0 gets none.
     */
    @Override
    public void run() {
        // Example: last spriteId 3 and new spriteId 5 give an up for 3, then a down for 5. A new 0
        // gives only the up for 3. Another 5 after 5 gives nothing.
        if (owner.lastTouchEvent == null || touchEvent.spriteId != owner.lastTouchEvent.spriteId) {
            if (owner.lastTouchEvent != null && owner.lastTouchEvent.spriteId != 0) {
                SpriteTouch touch = new SpriteTouch(owner.lastTouchEvent, MotionEvent.ACTION_UP);
                eventHandler.dispatchTouch(touch);
            }
            if (touchEvent.spriteId != 0) {
                SpriteTouch touch = new SpriteTouch(touchEvent, MotionEvent.ACTION_DOWN);
                eventHandler.dispatchTouch(touch);
            }
        }

        // Stored on every run, so each touch is compared with the one just before it.
        owner.lastTouchEvent = touchEvent;
    }
}
