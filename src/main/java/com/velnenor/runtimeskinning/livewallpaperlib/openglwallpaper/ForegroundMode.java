package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

/**
 * The user's choice of where the foreground shows. Stored by ordinal, so the order stays.
 */
public enum ForegroundMode {
    /**
     * Stored by ordinal: inserting or reordering constants changes what saved choices mean.
     */
    DISABLED,
    ENABLED_IN_HOME,
    ENABLED
}
