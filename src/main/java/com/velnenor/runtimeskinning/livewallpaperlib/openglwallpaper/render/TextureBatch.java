/*
 * Describes a run of consecutive instances in the renderer's instance buffer that share up to
 * textureUnitCount textures. id is the byte offset of the first instance.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.opengl.GLES30;

class TextureBatch {
    final SceneRenderer renderer;
    private final int[] textures;
    private int id;
    private int usageCount;
    private int textureCount;

    public TextureBatch(SceneRenderer renderer) {
        this.renderer = renderer;
        this.textures = new int[renderer.textureUnitCount];
    }

    public void reset(int id) {
        this.usageCount = 0;
        this.id = id;
        this.textureCount = 0;
    }

    /**
     * Each successful call counts one instance. With 2 units, textures 7, 9, 7 get slots 0, 1, 0
     * and a count of 3, while a new texture 5 returns -1 without being counted.
     */
    public int textureSlot(int textureId) {
        int index;
        for (index = 0; index < this.textureCount; index++) {
            if (this.textures[index] == textureId) {
                this.usageCount++;
                return index;
            }
        }
        if (this.textureCount >= this.renderer.textureUnitCount) {
            return -1;
        }
        index = this.textureCount;
        this.textureCount++;
        this.usageCount++;
        this.textures[index] = textureId;
        return index;
    }

    public void bindTextures() {
        // Slot i is bound to GL_TEXTURE0 + i, matching the slot value stored in each instance.
        for (int i = 0; i < this.textureCount; i++) {
            GLES30.glActiveTexture(GLES30.GL_TEXTURE0 + i);
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, this.textures[i]);
        }
    }

    public int getUsageCount() {
        return this.usageCount;
    }

    public int getId() {
        return this.id;
    }
}
