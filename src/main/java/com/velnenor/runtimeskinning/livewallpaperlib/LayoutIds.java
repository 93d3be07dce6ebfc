package com.velnenor.runtimeskinning.livewallpaperlib;

/**
 * Layout ids, taken from the generated R.
 */
public final class LayoutIds {
    /**
     * Mirrors the R layout entry; renaming the layout breaks compilation here.
     */
    public static final int notification_foreground = R.layout.notification_foreground;
}
