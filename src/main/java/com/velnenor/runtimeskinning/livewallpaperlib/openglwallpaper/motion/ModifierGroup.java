package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action.ActionKind;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed action: its kind, the resource it plays or opens, and its triggers. The trigger list is
 * public and can be changed.
 */
public class ModifierGroup {
    public final ActionKind actionKind;
    public final int resourceId;
    public List triggers = new ArrayList();

    public ModifierGroup(ActionKind actionKind, int resourceId) {
        this.actionKind = actionKind;
        this.resourceId = resourceId;
    }
}
