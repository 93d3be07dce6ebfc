/*
 * Value key pairing a resource id with a curved flag, so one path resource is cached separately
 * for curve and scalar points; equality and hashing both use the two fields.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.parser;

class PathCacheKey {
    public final int resourceId;
    public final boolean curved;

    public PathCacheKey(int pResourceId, boolean pCurved) {
        resourceId = pResourceId;
        curved = pCurved;
    }

    @Override
    public int hashCode() {
        int res = 17;
        res = 31 * res + resourceId;
        // These are the same constants that Boolean.hashCode returns for true and false.
        res = 31 * res + (curved ? 1231 : 1237);
        return res;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PathCacheKey)) {
            return false;
        }
        return ((PathCacheKey) other).resourceId == resourceId
                && ((PathCacheKey) other).curved == curved;
    }
}
