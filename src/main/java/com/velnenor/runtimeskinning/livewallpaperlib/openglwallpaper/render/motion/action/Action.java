package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventCallback;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventTrigger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for callbacks that also hold the triggers attached to them, in the order added.
 */
public abstract class Action implements EventCallback {
    private final List listeners = new ArrayList();

    /**
     * Returns the live list, not a copy; callers' changes affect this action.
     */
    public List getListeners() {
        return listeners;
    }

    public void addListener(EventTrigger listener) {
        listeners.add(listener);
    }
}
