/*
 * Gathers the layers and action groups for one unit identified by an id, along with a loaded flag
 * and a transition-out duration. collectIds walks the frames of every layer, and each frame's
 * children depth first, and stores the union of their DrawableIds in a set, so an id shared by
 * several frames counts once. getAllIds returns an empty set until collectIds runs, and afterwards
 * it reflects only the groups added before the last call.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.parser;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ModifierGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DrawableCollector {
    private final int id;
    private final List actions = new ArrayList();
    private final List groups = new ArrayList();
    /**
     * Holds an immutable empty set until collectIds replaces it with a new HashSet.
     */
    private Set allIds = Collections.emptySet();
    private boolean loaded = false;
    private int transitionOutDuration;

    public DrawableCollector(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setTransitionOutDuration(int transitionOutDuration) {
        this.transitionOutDuration = transitionOutDuration;
    }

    public int getTransitionOutDuration() {
        return this.transitionOutDuration;
    }

    public void addAction(ModifierGroup action) {
        this.actions.add(action);
    }

    public void addGroup(Layer group) {
        this.groups.add(group);
    }

    public void collectIds() {
        HashSet ids = new HashSet();
        for (Layer group : (List<Layer>) this.groups) {
            for (AnimationFrame animationFrame : (List<AnimationFrame>) group.getItems()) {
                collectRecursive(ids, animationFrame);
            }
        }
        this.allIds = ids;
    }

    private void collectRecursive(Set ids, AnimationFrame animationFrame) {
        // A frame with null regions adds no ids, but its children are still visited.
        DrawableId[] drawableIds = animationFrame.getDrawableIds();
        if (drawableIds != null) {
            for (int i = 0; i < drawableIds.length; i++) {
                ids.add(drawableIds[i]);
            }
        }
        for (AnimationFrame child : (List<AnimationFrame>) animationFrame.getChildren()) {
            collectRecursive(ids, child);
        }
    }

    public Set getAllIds() {
        return this.allIds;
    }

    public List getActions() {
        return this.actions;
    }

    public List getGroups() {
        return this.groups;
    }
}
