/*
 * Pools float arrays of one fixed length: obtainArray reuses a recycled array, which still holds
 * its old values, or makes a new zeroed array, and recycle keeps only arrays of the configured
 * length.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.util;

public class FloatArrayPool extends ObjectPool {
    private final int arrayLength;

    @Override
    public void recycle(Object obj) {
        // Sends untyped recycle calls through the length check below.
        recycle((float[])obj);
    }

    public FloatArrayPool(int objects, int arrayLength) {
        super(objects);
        this.arrayLength = arrayLength;
    }

    public float[] obtainArray() {
        float[] newArray = (float[]) super.obtain();
        return newArray == null ? new float[this.arrayLength] : newArray;
    }

    public void recycle(float[] obj) {
        if (obj.length == this.arrayLength) {
            super.recycle(obj);
            return;
        }
        CompatUtils.logInfo("Tried to recycle an array of length " + obj.length + ", we only accept " + this.arrayLength);
    }
}
