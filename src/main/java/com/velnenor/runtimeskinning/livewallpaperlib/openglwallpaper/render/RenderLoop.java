package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Calls onUpdate once a frame on the main thread for as long as isRenderNeeded holds.
 */
public abstract class RenderLoop {
    /**
     * About 60 frames a second: each frame is posted 16 ms after it was scheduled.
     */
    private static final long FRAME_MS = 16L;

    /**
     * Main looper, so onUpdate, and the onRenderModeChanged calls that runFrame triggers, run on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new FrameStep(this);
    private boolean renderNeeded = false;
    private boolean scheduled = false;
    private long lastFrameTime;

    protected abstract boolean isRenderNeeded();

    protected abstract void onRenderModeChanged(boolean needsRender);

    protected abstract void onUpdate(long deltaMs);

    /**
     * Reports a change of isRenderNeeded and keeps frames coming while it holds.
     */
    public synchronized void updateRenderMode() {
        boolean needed = isRenderNeeded();
        if (needed != renderNeeded) {
            renderNeeded = needed;
            // Called only when the need flips, and with the lock held.
            onRenderModeChanged(needed);
        }
        if (needed) {
            wakeUp();
        }
    }

    /**
     * Makes sure the next frame runs.
     */
    public synchronized void wakeUp() {
        if (!scheduled) {
            scheduled = true;
            // The delta counts from scheduling, so a frame that runs late reports more than 16,
            // for example 20.
            lastFrameTime = SystemClock.uptimeMillis();
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    void runFrame() {
        long delta;
        synchronized (this) {
            scheduled = false;
            delta = SystemClock.uptimeMillis() - lastFrameTime;
        }
        // Runs outside the lock, so onUpdate may call wakeUp or updateRenderMode.
        onUpdate(delta);
        updateRenderMode();
    }
}
