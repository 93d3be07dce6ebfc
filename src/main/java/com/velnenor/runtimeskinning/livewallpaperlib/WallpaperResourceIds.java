package com.velnenor.runtimeskinning.livewallpaperlib;

/**
 * Ids of the Layouts files the wallpaper engine loads, taken from the generated R.
 */
public final class WallpaperResourceIds {
    /**
     * An R.xml id, so the file lives under res/xml, not res/layout.
     */
    public static final int wallpaper_selector_foreground = R.xml.wallpaper_selector_foreground;
}
