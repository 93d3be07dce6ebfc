package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion;

/**
 * PositionMode defines how a modifier position value is applied: either ABSOLUTE or RELATIVE.
 */
public enum PositionMode {
    ABSOLUTE,
    RELATIVE
}
