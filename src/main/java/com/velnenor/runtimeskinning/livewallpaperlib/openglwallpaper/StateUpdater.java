package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.os.Handler;
import android.os.Looper;

/**
 * Queues state updates done on other threads into the main thread.
 */
class StateUpdater extends ForegroundStateController implements Runnable {
    final GlWallpaperEngine owner;
    private final Handler handler;

    private ForegroundState pendingState;
    private boolean suspended;

    StateUpdater(GlWallpaperEngine owner) {
        handler = new Handler(Looper.getMainLooper());
        this.owner = owner;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * Updates are dropped while suspended; otherwise they run at once on the main thread or
     * are posted there, and a later update replaces a pending one.
     */
    @Override
    protected void onStateChanged(ForegroundState newState) {
        if (!suspended) {
            pendingState = newState;
            if (handler.getLooper() == Looper.myLooper()) {
                run();
            } else {
                handler.post(this);
            }
        }
    }

    /**
     * Skips reapplying when the pending state equals the current one.
     */
    @Override
    public void run() {
        ForegroundState targetState = pendingState;
        if (!owner.usageState.equals(targetState)) {
            owner.usageState = targetState;
            owner.applyUsageState();
        }
    }

    /**
     * Computes and applies the state synchronously on the calling thread, even while suspended.
     */
    public void updateState() {
        owner.usageState = pendingState = computeState();
        owner.applyUsageState();
    }
}
