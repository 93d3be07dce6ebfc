package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action;

/**
 * All types of actions that can be triggered by motion events.
 */
public enum ActionKind {
    /**
     * Action for playing sounds in reaction to motion events.
     */
    SOUND,
    /**
     * Action for opening browser links in reaction to motion events.
     */
    URL;
    /**
     * Maps an ordinal back to a kind; out-of-range ids, negatives included, give null rather than
     * throwing.
     */
    public static ActionKind fromIndex(int id) {
        ActionKind[] kinds = values();
        return (id >= 0 && id < kinds.length) ? kinds[id] : null;
    }
}
