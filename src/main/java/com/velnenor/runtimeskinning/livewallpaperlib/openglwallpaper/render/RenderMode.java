package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

/**
 * Its int form is 1 for continuous and 0 otherwise; fromInt maps any unknown value to WHEN_DIRTY.
 */
public enum RenderMode {
    CONTINOUSLY,
    WHEN_DIRTY;

    public int toInt() {
        int value;
        switch (this) {
            case CONTINOUSLY:
                value = 1;
                break;
            default:
                value = 0;
                break;
        }
        return value;
    }

    /**
     * Continuous wins: if either side needs continuous rendering, so does the result.
     */
    public RenderMode combine(RenderMode other) {
        if (this == CONTINOUSLY || other == CONTINOUSLY) {
            return CONTINOUSLY;
        } else {
            return WHEN_DIRTY;
        }
    }

    public static RenderMode fromInt(int value) {
        switch (value) {
            case 1:
                return CONTINOUSLY;
            default:
                return WHEN_DIRTY;
        }
    }
}
