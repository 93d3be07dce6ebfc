/*
 * Input values a modifier can follow. Each has an array index equal to its ordinal and a bit flag
 * of 2 << ordinal, so ANIMATION's flag is 4.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion;

public enum ArgumentType {
    WALLPAPER_OFFSET, ANIMATION, CLOCK_REPEAT, TILT_X, TILT_Y, TIME_OF_DAY,
    TOUCH_LOCATION_X, TOUCH_LOCATION_Y, BATTERY_LEVEL
    ;

    public final int index;
    private final int flag;
    private ArgumentType() {
        this.index = this.ordinal();
        this.flag = 2 << this.ordinal();
    }

    public int getFlag() {
        return flag;
    }
}
