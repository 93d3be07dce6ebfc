package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.ForegroundState.WindowUsage;

/**
 * Turns what is known about the screen and the user's choice into a foreground state. The
 * foreground is a layer above the launcher: in active use it draws in its own window, otherwise
 * the wallpaper draws it.
 */
public abstract class ForegroundStateController {
    private boolean backgroundVisible;
    private boolean windowVisible;
    private boolean covered;
    private ForegroundMode userChoice = ForegroundMode.DISABLED;
    private boolean destroyed;

    /**
     * Every setter reports even when the value did not change, so onStateChanged may get a state
     * equal to the last one.
     */
    public void setBackgroundVisible(boolean visible) {
        synchronized (this) {
            backgroundVisible = visible;
        }
        onStateChanged(computeState());
    }

    public void setWindowVisible(boolean visible) {
        synchronized (this) {
            windowVisible = visible;
        }
        onStateChanged(computeState());
    }

    /**
     * Covered while system UI is hidden, as the overlay view reports it.
     */
    public void setCovered(boolean covered) {
        synchronized (this) {
            this.covered = covered;
        }
        onStateChanged(computeState());
    }

    public void setUserChoice(ForegroundMode choice) {
        synchronized (this) {
            userChoice = choice;
        }
        onStateChanged(computeState());
    }

    /**
     * Nothing clears destroyed, so every later state is NO_WINDOW whatever the other setters do.
     */
    public void destroy() {
        synchronized (this) {
            destroyed = true;
        }
        onStateChanged(computeState());
    }

    /**
     * ENABLED is in active use while the window is visible and not covered; ENABLED_IN_HOME also
     * needs the wallpaper to be visible. DISABLED, or a destroyed controller, has no window and
     * keeps the foreground renderer stopped.
     */
    public synchronized ForegroundState computeState() {
        if (destroyed || userChoice == ForegroundMode.DISABLED) {
            // The user's choice is kept in the state even though no window is used.
            return new ForegroundState(WindowUsage.NO_WINDOW, false, userChoice);
        }
        // Being covered stops active use in both modes; wallpaper visibility matters only for
        // ENABLED_IN_HOME.
        boolean used = windowVisible && !covered
                && (userChoice == ForegroundMode.ENABLED || backgroundVisible);
        // backgroundVisible passes through even when the window is not used.
        return new ForegroundState(used ? WindowUsage.ACTIVELY_USED : WindowUsage.NOT_USED,
                backgroundVisible, userChoice);
    }

    /**
     * Called on the setter's thread after the lock is released, with a freshly computed state.
     */
    protected abstract void onStateChanged(ForegroundState state);
}
