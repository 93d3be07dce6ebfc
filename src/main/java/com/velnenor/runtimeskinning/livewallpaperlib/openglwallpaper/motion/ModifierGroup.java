package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action.ActionKind;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups modifiers under one ActionKind and index. The modifiers list is public and can be
 * changed.
 */
public class ModifierGroup {
    public final ActionKind groupType;
    public final int groupIndex;
    public List modifiers = new ArrayList();

    public ModifierGroup(ActionKind actionKind, int groupIndex) {
        this.groupType = actionKind;
        this.groupIndex = groupIndex;
    }
}
