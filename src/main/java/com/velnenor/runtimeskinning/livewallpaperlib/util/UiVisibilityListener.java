package com.velnenor.runtimeskinning.livewallpaperlib.util;

import android.view.View;

/**
 * Converts system UI visibility flags into the wallpaper's covered state.
 */
class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener{
    final WallpaperOverlayView overlay;

    UiVisibilityListener(WallpaperOverlayView overlayView) {
        this.overlay = overlayView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Low profile, hidden navigation or fullscreen flags
        boolean covered = (visibility & 7) != 0;
        this.overlay.wallpaper.setCovered(covered);
    }
}
