package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.view.MotionEvent;

/**
 * A touch in surface pixels, with the sprite it landed on (0 for none) once the renderer has
 * picked it.
 */
public class SpriteTouch {
    public final float x;
    public final float y;
    public final int action;
    /**
     * Not final. The event constructor leaves it at 0, and it is set once a sprite is picked.
     */
    public int spriteId;

    public SpriteTouch(MotionEvent event) {
        this.x = event.getX();
        this.y = event.getY();
        // The masked action drops the pointer index bits, so ACTION_POINTER_DOWN stays distinct
        // from ACTION_DOWN.
        this.action = event.getActionMasked();
    }

    /**
     * A copy for the same sprite with another action, such as the touch up a sprite gets when the
     * touch leaves it.
     */
    public SpriteTouch(SpriteTouch touch, int action) {
        this.x = touch.x;
        this.y = touch.y;
        this.action = action;
        this.spriteId = touch.spriteId;
    }
}
