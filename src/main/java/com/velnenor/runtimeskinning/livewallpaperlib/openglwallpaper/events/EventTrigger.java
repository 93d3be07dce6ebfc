/*
 * Holds an event type, a one-shot flag and the sprite ids it applies to, all fixed at
 * construction.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events;

public class EventTrigger {

    public final boolean oneShot;
    public final EventType event;
    public final int[] spriteIds;

    public EventTrigger(EventType event, boolean oneShot, int[] spriteIds) {
        this.oneShot = oneShot;
        this.event = event;
        this.spriteIds = spriteIds;
    }
}
