package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path;

import java.util.HashMap;
import java.util.Map;

/**
 * A base class for paths that cache the path derived for each factor.
 */
public abstract class CachedPath implements Path {
    /**
     * Keyed by the boxed progress value, so only exactly equal floats share an entry. Entries are
     * never removed, so every distinct progress adds one.
     */
    private final Map cache = new HashMap<>();

    @Override
    public Path pathAt(float progress) {
        Path path = (Path) cache.get(progress);
        if (path == null) {
            path = createPath(progress);
            cache.put(progress, path);
        }
        return path;
    }

    protected abstract Path createPath(float progress);
}
