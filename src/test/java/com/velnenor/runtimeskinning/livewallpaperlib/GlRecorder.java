package com.velnenor.runtimeskinning.livewallpaperlib;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in GPU for tests: keeps the sprite instances the scene renderer uploads. Each holds 31
 * floats: the world matrix (translation at 12 and 13), bounds, uv, scale and the tint, whose alpha
 * is at 29.
 */
@Implements(GLES20.class)
public class GlRecorder extends ShadowGLES20 {
    /**
     * Static, so it collects across frames and tests until a test clears it.
     */
    public static final List<float[]> sprites = new ArrayList<>();

    @Implementation
    protected static void glBufferData(int target, int size, Buffer data, int usage) {
        // Only dynamic-draw uploads count as sprite instances. Other buffers are ignored.
        if (usage == GLES20.GL_DYNAMIC_DRAW) {
            // size is in bytes, four per float.
            float[] floats = new float[size / 4];
            ((FloatBuffer) data).duplicate().get(floats);
            // A trailing partial instance is dropped.
            for (int i = 0; i + 31 <= floats.length; i += 31) {
                sprites.add(Arrays.copyOfRange(floats, i, i + 31));
            }
        }
    }
}
