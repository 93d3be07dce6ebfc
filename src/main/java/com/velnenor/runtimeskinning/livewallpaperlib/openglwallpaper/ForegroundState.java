package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import java.util.Objects;

/**
 * How the foreground is shown: in its own window or not, whether the wallpaper behind it is
 * visible, and the user's choice that led there.
 */
public class ForegroundState {

    public enum WindowUsage {
        /**
         * The foreground draws in its own window above everything else.
         */
        ACTIVELY_USED,
        /**
         * The window exists but stays out of use; the wallpaper draws the foreground.
         */
        NOT_USED,
        /**
         * There is no foreground window.
         */
        NO_WINDOW
    }

    public final WindowUsage windowUsage;
    /**
     * ForegroundStateController reports false whenever it reports NO_WINDOW.
     */
    public final boolean backgroundVisible;
    public final ForegroundMode userChoice;

    /**
     * The starting state: no window, wallpaper not visible, foreground disabled.
     */
    public ForegroundState() {
        this(WindowUsage.NO_WINDOW, false, ForegroundMode.DISABLED);
    }

    public ForegroundState(WindowUsage windowUsage, boolean backgroundVisible,
                           ForegroundMode userChoice) {
        this.windowUsage = windowUsage;
        this.backgroundVisible = backgroundVisible;
        this.userChoice = userChoice;
    }

    /**
     * Value equality over all three fields, so an unchanged state compares equal to a fresh copy
     * of it.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ForegroundState) {
            ForegroundState other = (ForegroundState) o;
            return windowUsage == other.windowUsage
                    && backgroundVisible == other.backgroundVisible
                    && userChoice == other.userChoice;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return Objects.hash(windowUsage, backgroundVisible, userChoice);
    }
}
