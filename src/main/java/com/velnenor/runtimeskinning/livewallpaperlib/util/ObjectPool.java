/*
 * Keeps up to maxItems spare objects in a fixed array that works as a stack: obtain returns the
 * most recently recycled object, or null when none is left, and recycle drops objects once the
 * array is full.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.util;

public abstract class ObjectPool {
    private final Object[] items;
    private int count;

    protected ObjectPool(int maxItems) {
        this.items = new Object[maxItems];
        this.count = 0;
    }

    protected Object obtain() {
        if (this.count == 0) {
            return null;
        }
        this.count--;
        return this.items[this.count];
    }

    public void recycle(Object obj) {
        if (this.count < this.items.length) {
            this.items[this.count] = obj;
            this.count++;
        }
    }

    public void clear() {
        this.count = 0;
    }
}
