/*
 * Pairs a full-size id and a thumbnail id and compares by value, so two instances holding the same
 * pair are equal and hash alike, and sets or map keys merge them.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.parser;

import java.util.Objects;

public class DrawableId {

    public final int fullId;

    public final int thumbId;

    public DrawableId(int fullId, int thumbId) {
        this.fullId = fullId;
        this.thumbId = thumbId;
    }

    /**
     * Uses one id for both fields, so new DrawableId(5) equals new DrawableId(5, 5).
     */
    public DrawableId(int id) {
        this(id, id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.fullId, this.thumbId);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DrawableId)) {
            return false;
        }
        DrawableId drawableId = (DrawableId) obj;
        return this.fullId == drawableId.fullId && this.thumbId == drawableId.thumbId;
    }

    @Override
    public String toString() {
        return "DrawableId full=[" + Integer.toHexString(this.fullId) + "] thumb=[" + Integer.toHexString(this.thumbId) + "]";
    }
}
