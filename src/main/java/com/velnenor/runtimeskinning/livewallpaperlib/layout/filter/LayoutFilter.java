/*
 * Resolves a resource id from a tree of filters. A node matches when the inputs map holds its
 * value under its filter type, and resolution walks matching children depth first before falling
 * back to a value based on the node's own id.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.layout.filter;

import com.velnenor.runtimeskinning.livewallpaperlib.util.CompatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A handler that return the correct resource id for a match based on a
 * resource id and matching rules.
 */
public class LayoutFilter {
    private final LayoutFilterType type;
    private final String value;
    private final int resourceId;

    /**
     * Kept in insertion order, so the first matching child added wins over later ones.
     */
    private final List children = new ArrayList();

    public LayoutFilter(LayoutFilterType type, String value, int resourceId) {
        this.type = type;
        this.value = value;
        this.resourceId = resourceId;
    }

    public void addChild(LayoutFilter child) {
        children.add(child);
    }

    protected int resolveResourceId(Map inputs) {
        for (LayoutFilter child : (List<LayoutFilter>) children) {
            if (child.matches(inputs)) {
                int childId = child.resolveResourceId(inputs);
                if (childId != 0) {
                    return childId;
                }
            }
        }
        return resourceId + CompatUtils.randomJitter();
    }

    /**
     * A missing key gives null, which never equals the value, so absent inputs never match.
     */
    protected boolean matches(Map inputs) {
        return value.equals(inputs.get(type));
    }
}
