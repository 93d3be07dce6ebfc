/*
 * Adds this view as an overlay window or removes it, so that the view can receive system UI
 * visibility changes and pass them, through UiVisibilityListener, to a ForegroundStateController.
 * setAttached acts only when the requested state differs from the current one, so calling it again
 * with the same value does nothing, and addView or removeView run at most once per change.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.ForegroundStateController;

public class WallpaperOverlayView extends View {

    final ForegroundStateController stateController;
    private final WindowManager windowManager;
    private boolean attached = false;

    public WallpaperOverlayView(Context deviceContext, ForegroundStateController stateController) {
        super(deviceContext);
        this.stateController = stateController;
        windowManager = (WindowManager) deviceContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setAttached(boolean beAttached) {
        if (attached != beAttached) {
            attached = beAttached;
            WindowManager.LayoutParams params;
            // attached already holds the requested value at this point, so false here means
            // detach.
            if (!attached) {
                windowManager.removeView(this);
                setOnSystemUiVisibilityChangeListener(null);
            } else {
                // One pixel wide, transparent and untouchable window used to follow system UI visibility
                params = new WindowManager.LayoutParams(1, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT);
                windowManager.addView(this, params);
                View.OnSystemUiVisibilityChangeListener onSystemUiVisibilityChangeListener = new UiVisibilityListener(this);
                setOnSystemUiVisibilityChangeListener(onSystemUiVisibilityChangeListener);
                // Reports the current visibility right away, so the controller has the right
                // covered state before the first change arrives.
                onSystemUiVisibilityChangeListener.onSystemUiVisibilityChange(getSystemUiVisibility());
            }
        }
    }
}
