/*
 * Base class for EventCallbacks that carry a list of EventTriggers. Subclasses supply onActivate
 * and onDeactivate; addTrigger appends to the very list that getTriggers returns, and duplicates
 * are kept.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventCallback;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventTrigger;

import java.util.ArrayList;
import java.util.List;

public abstract class Action implements EventCallback {
    private final List triggers = new ArrayList();

    public List getTriggers() {
        return triggers;
    }

    public void addTrigger(EventTrigger trigger) {
        triggers.add(trigger);
    }
}
