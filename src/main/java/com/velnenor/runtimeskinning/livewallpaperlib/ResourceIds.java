/*
 * Gives names to 46 int identifiers as compile-time constants in a final class. The values are all
 * different and fill one unbroken run of consecutive numbers, so any two of them can be case
 * labels in the same switch. Each field is static final with a constant value, so Java copies the
 * number into every class that reads it, and a changed value here only reaches those classes once
 * they are recompiled.
 */
package com.velnenor.runtimeskinning.livewallpaperlib;

public final class ResourceIds {
    /**
     * Fields are listed by name, not by value, so value order can't be read from the listing: for
     * example, sound holds the smallest value and notification_foreground_enable the largest.
     */
    public static final int absolute = 2131296278;

    public static final int add = 2131296280;

    public static final int alpha = 2131296263;

    public static final int animation = 2131296269;

    public static final int appGroup = 2131296258;

    public static final int appId = 2131296259;

    public static final int appLafVersion = 2131296260;

    public static final int batteryLevel = 2131296270;

    public static final int clock_repeat = 2131296271;

    public static final int infinite = 2131296282;

    /**
     * The eight notification_foreground_ constants take the consecutive values 2131296294 to
     * 2131296301, but in a different order from the one listed here, so code that depends on their
     * order must go by the values.
     */
    public static final int notification_foreground_body = 2131296298;

    public static final int notification_foreground_button_container = 2131296295;

    public static final int notification_foreground_disable = 2131296299;

    public static final int notification_foreground_enable = 2131296301;

    public static final int notification_foreground_enable_home = 2131296300;

    public static final int notification_foreground_icon = 2131296296;

    public static final int notification_foreground_text_container = 2131296294;

    public static final int notification_foreground_title = 2131296297;

    /**
     * The nine constants starting with on hold consecutive values from 2131296285 to 2131296293,
     * in the order listed.
     */
    public static final int onDeviceLocked = 2131296285;

    public static final int onDeviceUnlocked = 2131296286;

    public static final int onLayoutTransitionIn = 2131296287;

    public static final int onLayoutTransitionOut = 2131296288;

    public static final int onResume = 2131296289;

    public static final int onScreenTouchDown = 2131296290;

    public static final int onScreenTouchUp = 2131296291;

    public static final int onSpriteTouchDown = 2131296292;

    public static final int onSpriteTouchUp = 2131296293;

    public static final int relative = 2131296279;

    public static final int rotation = 2131296264;

    public static final int scale = 2131296265;

    public static final int set = 2131296281;

    public static final int sound = 2131296256;

    public static final int src = 2131296266;

    public static final int start = 2131296283;

    public static final int state = 2131296261;

    public static final int stop = 2131296284;

    public static final int themeFlavor = 2131296262;

    public static final int tiltX = 2131296272;

    public static final int tiltY = 2131296273;

    public static final int timeOfDay = 2131296274;

    public static final int touchLocationX = 2131296275;

    public static final int touchLocationY = 2131296276;

    public static final int url = 2131296257;

    public static final int wallpaperOffset = 2131296277;

    public static final int x = 2131296267;

    public static final int y = 2131296268;
}
