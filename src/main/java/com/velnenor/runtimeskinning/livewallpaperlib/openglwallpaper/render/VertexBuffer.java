/*
 * Collects floats in a Java array and copies them into a GL buffer object on upload, which also
 * empties the array for the next round. append and appendAll do not check capacity themselves, so
 * callers call hasSpaceFor first, as SceneRenderer.draw does.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.opengl.GLES30;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {
    private final int capacityBytes;
    private final FloatBuffer floatView;
    private final float[] data;
    private final int handle;
    private int count = 0;

    public VertexBuffer(int capacityFloats) {
        // Capacity counts four bytes per float: 31000 floats give 124000 bytes.
        this.capacityBytes = capacityFloats * 4;
        this.data = new float[capacityFloats];
        this.floatView = ByteBuffer.allocateDirect(this.capacityBytes).order(ByteOrder.nativeOrder()).asFloatBuffer();
        int[] buffers = new int[1];
        GLES30.glGenBuffers(1, buffers, 0);
        this.handle = buffers[0];
    }

    public boolean hasSpaceFor(int bytes) {
        return sizeBytes() + bytes <= this.capacityBytes;
    }

    public void append(float value) {
        this.data[this.count] = value;
        this.count++;
    }

    public void appendAll(float[] values) {
        System.arraycopy(values, 0, this.data, this.count, values.length);
        this.count += values.length;
    }

    public int sizeBytes() {
        return this.count * 4;
    }

    public void upload(int target) {
        // With nothing appended, the buffer object keeps its previous contents.
        if (this.count != 0) {
            int bytes = sizeBytes();
            // put writes from position 0, because the position is rewound after every upload.
            this.floatView.put(this.data, 0, this.count);
            ((Buffer) this.floatView).position(0);
            GLES30.glBindBuffer(target, this.handle);
            GLES30.glBufferData(target, bytes, this.floatView, GLES30.GL_DYNAMIC_DRAW);
            ((Buffer) this.floatView).position(0);
            // Resetting the count makes the next appends start at byte 0, matching batch ids taken
            // from sizeBytes.
            this.count = 0;
        }
    }
}
