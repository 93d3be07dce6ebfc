/*
 * Draws textured quads with instanced OpenGL ES 3.0 calls. Each draw between begin and end appends
 * one instance record to a shared VertexBuffer and counts it in a TextureBatch. flush uploads the
 * buffer once and issues one instanced draw per batch. A new batch starts whenever another texture
 * would exceed the device's texture units. Matrix and alpha stacks let callers nest transforms and
 * opacity, and any change to the view-projection flushes queued instances first. start must run
 * with a GL context current before begin, since it creates the buffers, shader and instance
 * buffer.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.velnenor.runtimeskinning.livewallpaperlib.util.FloatStack;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.Shader;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.ShaderAttribute;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.TextureMapping;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.TextureShader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class SceneRenderer {
    /**
     * Camera matrix as set by setWorldMatrix, before scaling; viewProjection holds it scaled by
     * scale and is what the shader receives.
     */
    private final float[] worldMatrix = new float[16];
    private final float[] viewProjection = new float[16];
    private float scale = 1.0f;
    /**
     * right and bottom hold width and height, as setViewport stores them, and begin passes them
     * unchanged to glViewport.
     */
    private final Rect viewport = new Rect(0, 0, 1, 1);
    /**
     * Holds the callers' arrays themselves, so later changes to a pushed array show through.
     */
    private final Stack matrixStack = new Stack();
    private final FloatStack opacity = new FloatStack();
    private final BatchPool batchPool = new BatchPool(this);
    /**
     * Batches queued since the last flush, in the order of their byte ranges in instanceBuffer.
     */
    private final List pendingBatches = new ArrayList();
    private Shader shaderProgram = null;
    /**
     * [0] is the quad index buffer and [1] the quad vertex buffer, both filled in init.
     */
    private final int[] buffers = new int[]{0, 0};
    /**
     * White RGB; draw writes the current alpha into the last entry before each instance.
     */
    private final float[] tint = new float[]{1.0f, 1.0f, 1.0f, 0.0f};
    /**
     * Package-visible because TextureBatch reads it to size and bound its texture slots.
     */
    int textureUnitCount = 0;
    private int[] textureUnits;
    private TextureBatch currentBatch;
    private VertexBuffer instanceBuffer;
    private boolean drawing = false;

    /**
     * One instance is 16 matrix floats + 4 + 4 + 2 + 4 tint + 1 slot = 31 floats, or 124 bytes.
     * The offsets in drawBatch rely on this layout.
     */
    private static final int FLOAT_COUNT = 31;
    private static final int BYTES_PER_FLOAT = 4;
    private static final int INSTANCE_STRIDE_BYTES = FLOAT_COUNT * BYTES_PER_FLOAT;

    public SceneRenderer() {
    }

    public void start(int batchSize) {
        // init runs first because applyGlState fills textureUnits and binds buffers that init
        // creates.
        init(batchSize);
        applyGlState();
    }

    public void setCamera(RectF frustum, float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ, float upX, float upY, float upZ, float near, float far) {
        float[] projection = new float[16];
        // The orthographic projection is taken from the frustum rectangle's edges and multiplied
        // by the look-at view.
        Matrix.orthoM(projection, 0, frustum.left, frustum.right, frustum.bottom, frustum.top, near, far);
        float[] view = new float[16];
        Matrix.setLookAtM(view, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
        float[] vpMatrix = new float[16];
        Matrix.multiplyMM(vpMatrix, 0, projection, 0, view, 0);
        setWorldMatrix(vpMatrix);
    }

    public void clearScreen() {
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);
    }

    public void begin() {
        this.drawing = true;
        this.currentBatch = null;
        // Per-frame state is reset here, so matrices, alpha or batches left over from an
        // unfinished frame are discarded.
        this.pendingBatches.clear();
        this.matrixStack.clear();
        this.opacity.clear();
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, this.buffers[1]);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, this.buffers[0]);
        this.shaderProgram.use();
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, this.buffers[1]);
        // Quad vertices are 20 bytes each: 3 position floats at byte 0 and 2 UV floats at byte 12.
        this.shaderProgram.setAttribute(ShaderAttribute.ATTRIBUTE_COORDS, 3, 20, 0, 0);
        this.shaderProgram.setAttribute(ShaderAttribute.ATTRIBUTE_TEX_COORDS, 2, 20, 12, 0);
        // The sampler array receives the unit indices 0..n-1 written by applyGlState, matching the
        // units bindTextures uses.
        this.shaderProgram.setUniformInts(ShaderAttribute.UNIFORM_TEXTURES, this.textureUnitCount, this.textureUnits);
        GLES30.glViewport(this.viewport.left, this.viewport.top, this.viewport.right, this.viewport.bottom);
        updateUniforms();
    }

    public void end() {
        flush();
        GLES30.glBindVertexArray(0);
        this.drawing = false;
    }

    public void draw(TextureMapping mapping) {
        // Null mappings and calls outside begin/end are ignored.
        if (this.drawing && mapping != null) {
            if (!this.instanceBuffer.hasSpaceFor(INSTANCE_STRIDE_BYTES)) {
                // Flushing uploads the buffer and resets its count, so recording restarts at byte
                // 0.
                flush();
            }
            int textureId = mapping.getTexture().textureId;
            int textureSlot = 0;
            if (this.currentBatch != null) {
                textureSlot = this.currentBatch.textureSlot(textureId);
                if (textureSlot < 0) {
                    // -1 means every unit of the batch is taken by other textures, so a new batch
                    // begins at the current byte offset.
                    this.currentBatch = null;
                }
            }
            if (this.currentBatch == null) {
                this.currentBatch = this.batchPool.obtainBatch();
                // A batch's id is the byte offset of its first instance: after 3 queued instances,
                // a new batch gets id 372.
                this.currentBatch.reset(this.instanceBuffer.sizeBytes());
                this.pendingBatches.add(this.currentBatch);
                textureSlot = this.currentBatch.textureSlot(textureId);
            }
            // Alpha is 0 when no setAlpha is active.
            this.tint[3] = getAlpha();
            // The append order must match the byte offsets set in drawBatch.
            this.instanceBuffer.appendAll(peekMatrix());
            this.instanceBuffer.appendAll(mapping.getVertexBounds());
            this.instanceBuffer.appendAll(mapping.getUvBounds());
            this.instanceBuffer.appendAll(mapping.getScale());
            this.instanceBuffer.appendAll(this.tint);
            this.instanceBuffer.append(textureSlot);
        }
    }

    public void setWorldMatrix(float[] viewProjection) {
        // Copies 16 floats, so the caller may reuse its array.
        System.arraycopy(viewProjection, 0, this.worldMatrix, 0, 16);
        updateScaledMatrix();
        updateUniforms();
    }

    public void setViewport(int left, int top, int width, int height) {
        this.viewport.set(left, top, width, height);
        GLES30.glViewport(left, top, width, height);
    }

    // Pushes the current top multiplied by localMatrix into scratchMatrix when both exist,
    // otherwise pushes localMatrix itself.
    public float[] pushMatrix(float[] localMatrix, float[] scratchMatrix) {
        // With no scratch array or an empty stack, the given array is pushed as is.
        if (scratchMatrix == null || this.matrixStack.size() == 0) {
            this.matrixStack.push(localMatrix);
            return localMatrix;
        }
        // The scratch matrix gets parent × local, so local transforms apply inside the parent's
        // space.
        Matrix.multiplyMM(scratchMatrix, 0, (float[]) this.matrixStack.peek(), 0, localMatrix, 0);
        this.matrixStack.push(scratchMatrix);
        return scratchMatrix;
    }

    public void popMatrix() {
        this.matrixStack.pop();
    }

    public float[] peekMatrix() {
        return this.matrixStack.size() == 0 ? null : (float[]) this.matrixStack.peek();
    }

    /**
     * Opacity compounds: setAlpha(0.8) then setAlpha(0.5) pushes 0.4. Each call needs a matching
     * resetAlpha.
     */
    public void setAlpha(float alpha) {
        if (!this.opacity.isEmpty()) {
            alpha *= this.opacity.peek();
        }
        this.opacity.push(alpha);
    }

    public void resetAlpha() {
        this.opacity.pop();
    }

    public float getAlpha() {
        return this.opacity.isEmpty() ? 0.0f : this.opacity.peek();
    }

    public void setScale(float scale) {
        // Recomputing only on a change avoids a flush between cells that share a scale.
        if (scale != this.scale) {
            this.scale = scale;
            updateScaledMatrix();
        }
    }

    public float[] getViewProjection() {
        return this.viewProjection;
    }

    protected void flush() {
        if (!this.pendingBatches.isEmpty()) {
            // One upload covers every pending batch; it also resets the buffer's count, so the
            // next instance starts again at offset 0.
            this.instanceBuffer.upload(GLES30.GL_ARRAY_BUFFER);
            Iterator it = this.pendingBatches.iterator();
            while (it.hasNext()) {
                drawBatch((TextureBatch) it.next());
            }
            // The array buffer is unbound only after all batches are drawn, so the instance buffer
            // stays bound while its attributes are set.
            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
            this.pendingBatches.clear();
            this.currentBatch = null;
        }
    }

    private void drawBatch(TextureBatch textureBatch) {
        textureBatch.bindTextures();
        // For a batch with id 372, the matrix starts at byte 372 and the color at 476.
        int offset = textureBatch.getId();
        this.shaderProgram.setMatrixAttribute(ShaderAttribute.ATTRIBUTE_WORLD_MATRIX, INSTANCE_STRIDE_BYTES, offset, 1);
        this.shaderProgram.setAttribute(ShaderAttribute.ATTRIBUTE_TEXTURE_UV, 4, INSTANCE_STRIDE_BYTES, offset + 64, 1);
        this.shaderProgram.setAttribute(ShaderAttribute.ATTRIBUTE_TEXTURE_REGION, 4, INSTANCE_STRIDE_BYTES, offset + 80, 1);
        this.shaderProgram.setAttribute(ShaderAttribute.ATTRIBUTE_TEXTURE_SCALE, 2, INSTANCE_STRIDE_BYTES, offset + 96, 1);
        this.shaderProgram.setAttribute(ShaderAttribute.ATTRIBUTE_COLOR, 4, INSTANCE_STRIDE_BYTES, offset + 104, 1);
        this.shaderProgram.setAttribute(ShaderAttribute.ATTRIBUTE_TEXTURE, 1, INSTANCE_STRIDE_BYTES, offset + 120, 1);
        // The 6 indices are the quad's two triangles, drawn once per instance counted in the
        // batch.
        GLES30.glDrawElementsInstanced(GLES30.GL_TRIANGLES, 6, GLES30.GL_UNSIGNED_SHORT, 0, textureBatch.getUsageCount());
        this.batchPool.recycle(textureBatch);
    }

    private void applyGlState() {
        // Clears to transparent black and blends with GL_ONE, GL_ONE_MINUS_SRC_ALPHA, the usual
        // setup for premultiplied-alpha colors.
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES30.glEnable(GLES30.GL_BLEND);
        GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA);
        GLES30.glDisable(GLES30.GL_CULL_FACE);
        GLES30.glCullFace(GLES30.GL_BACK);
        GLES30.glDisable(GLES30.GL_DEPTH_TEST);
        GLES30.glDepthFunc(GLES30.GL_LEQUAL);
        GLES30.glDepthRangef(0.1f, 100.0f);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, this.buffers[0]);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, this.buffers[1]);
        for (int i = 0; i < this.textureUnitCount; i++) {
            GLES30.glActiveTexture(GLES30.GL_TEXTURE0 + i);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_R, GLES30.GL_CLAMP_TO_EDGE);
            this.textureUnits[i] = i;
        }
    }

    private void updateScaledMatrix() {
        // Scales x, y and z by the same factor. During a frame the new matrix is sent at once,
        // which flushes first.
        Matrix.scaleM(this.viewProjection, 0, this.worldMatrix, 0, this.scale, this.scale, this.scale);
        if (this.drawing) {
            updateUniforms();
        }
    }

    private void updateUniforms() {
        if (this.shaderProgram != null) {
            // Flushing first draws the queued instances with the matrix they were recorded under.
            flush();
            this.shaderProgram.setUniformMatrix(ShaderAttribute.UNIFORM_VP_MATRIX, getViewProjection());
        }
    }

    private void init(int maxPrimitives) {
        GLES30.glGenBuffers(this.buffers.length, this.buffers, 0);
        // A unit quad centered on the origin, with x, y, z, u and v per corner and UVs spanning 0
        // to 1.
        uploadFloats(this.buffers[1], GLES30.GL_ARRAY_BUFFER, GLES30.GL_STATIC_DRAW, new float[]{
                -0.5f, -0.5f, 0.0f, 0.0f, 0.0f,
                 0.5f, -0.5f, 0.0f, 1.0f, 0.0f,
                 0.5f,  0.5f, 0.0f, 1.0f, 1.0f,
                -0.5f,  0.5f, 0.0f, 0.0f, 1.0f,
        });
        // Two triangles, 0-1-2 and 0-2-3, cover the quad.
        uploadShorts(this.buffers[0], GLES30.GL_ELEMENT_ARRAY_BUFFER, GLES30.GL_STATIC_DRAW, new short[]{0, 1, 2, 0, 2, 3});
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);
        int[] maxUnits = new int[]{0};
        GLES30.glGetIntegerv(GLES30.GL_MAX_TEXTURE_IMAGE_UNITS, maxUnits, 0);
        this.textureUnitCount = maxUnits[0];
        this.textureUnits = new int[this.textureUnitCount];
        // Batches size their texture arrays from textureUnitCount when they are built, so the pool
        // is cleared once the count is known.
        this.batchPool.clear();
        this.shaderProgram = new TextureShader(this.textureUnitCount);
        this.shaderProgram.compile();
        // Room for maxPrimitives instances per flush, at 31 floats each.
        this.instanceBuffer = new VertexBuffer(maxPrimitives * FLOAT_COUNT);
    }

    private void uploadFloats(int buffer, int target, int usage, float[] data) {
        int sizeBytes = data.length * BYTES_PER_FLOAT;
        // GL reads from native memory, so the data goes into a direct buffer in native byte order,
        // rewound to position 0 so it is read from the start.
        FloatBuffer floatBuf = allocateNative(sizeBytes).asFloatBuffer();
        ((Buffer) floatBuf.put(data)).position(0);
        uploadBuffer(buffer, target, usage, floatBuf, sizeBytes);
    }

    private void uploadShorts(int buffer, int target, int usage, short[] data) {
        int sizeBytes = data.length * 2;
        ShortBuffer shortBuf = allocateNative(sizeBytes).asShortBuffer();
        ((Buffer) shortBuf.put(data)).position(0);
        uploadBuffer(buffer, target, usage, shortBuf, sizeBytes);
    }

    private ByteBuffer allocateNative(int capacity) {
        return ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
    }

    private void uploadBuffer(int handle, int target, int usage, Buffer data, int sizeBytes) {
        GLES30.glBindBuffer(target, handle);
        GLES30.glBufferData(target, sizeBytes, data, usage);
        // Unbinds afterwards, so the upload leaves no buffer bound to the target.
        GLES30.glBindBuffer(target, 0);
    }
}
