/*
 * Keeps floats on a stack built from 512-value chunks. push moves a full chunk onto the chunks
 * list and takes a fresh array from the pool, and peek, when the current chunk is empty, recycles
 * it and goes back to the last full chunk.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.util;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;

public class FloatStack {
    private final FloatArrayPool pool = new FloatArrayPool(4,512);
    // Filled chunks of 512 values below the current one
    private final List chunks = new ArrayList();
    private float[] current = this.pool.obtainArray();
    private int top = 0;

    public void clear() {
        this.top = 0;
        for (float[] chunk : (List<float[]>) this.chunks) {
            this.pool.recycle(chunk);
        }
        this.chunks.clear();
    }

    public float peek() {
        // After 513 pushes, top is 1 in a second chunk; after two pops, that chunk has been
        // recycled and the first chunk is current again with top 511.
        if (this.top == 0) {
            if (this.chunks.isEmpty()) {
                throw new EmptyStackException();
            }
            this.pool.recycle(this.current);
            this.current = (float[]) this.chunks.remove(this.chunks.size() - 1);
            this.top = 512;
        }
        return this.current[this.top - 1];
    }

    public float pop() {
        float peek = peek();
        this.top--;
        return peek;
    }

    public boolean isEmpty() {
        return this.top == 0 && this.chunks.isEmpty();
    }

    public void push(float f) {
        if (this.top == 512) {
            this.chunks.add(this.current);
            this.current = this.pool.obtainArray();
            this.top = 0;
        }
        this.current[this.top] = f;
        this.top++;
    }
}
