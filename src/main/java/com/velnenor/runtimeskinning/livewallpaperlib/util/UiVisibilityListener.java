/*
 * Passes system UI visibility changes to the overlay's state controller and reports the screen as
 * covered when the low-profile, hidden-navigation or fullscreen flag is set; a visibility of 0
 * reports not covered.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.util;

import android.view.View;

class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener{
    final WallpaperOverlayView overlay;

    UiVisibilityListener(WallpaperOverlayView overlayView) {
        this.overlay = overlayView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        boolean covered = (visibility & (View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN)) != 0;
        this.overlay.stateController.setCovered(covered);
    }
}
