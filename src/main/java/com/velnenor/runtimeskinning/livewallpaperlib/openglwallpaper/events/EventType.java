/*
 * Lists the event kinds: creation, screen and sprite touch down and up, layout transitions in and
 * out, and device lock and unlock.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events;

public enum EventType {
    ON_CREATE,
    ON_SCREEN_TOUCH_DOWN,
    ON_SCREEN_TOUCH_UP,
    ON_SPRITE_TOUCH_DOWN,
    ON_SPRITE_TOUCH_UP,
    ON_LAYOUT_TRANSITION_IN,
    ON_LAYOUT_TRANSITION_OUT,
    ON_DEVICE_LOCKED,
    ON_DEVICE_UNLOCKED,
}
