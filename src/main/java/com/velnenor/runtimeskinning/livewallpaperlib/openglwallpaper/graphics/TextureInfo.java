package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

/**
 * Container for information about a texture.
 */
public class TextureInfo {

    /**
     * The version of the texture. Is incremented each time the sizes have
     * been updated.
     */
    public int version;

    /**
     * The size of the full resolution texture. Is the same as scaledSize if
     * only a small version is loaded.
     */
    public float[] size;

    /**
     * The size of the texture (if optimal resolution is already loaded) or a
     * small resolution texture size.
     */
    public float[] scaledSize;

    /**
     * The OpenGL texture id which holds the texture.
     */
    public final int textureId;

    /**
     * The density of the texture, to be applied when computing sizes.
     */
    public float density;

    /**
     * Constructs a texture.
     *
     * @param textureId the id of the texture to use
     * @param size the size (in pixels) of the full texture
     * @param scaledSize the size (in pixels) of the scaled texture (if
     * applicable; else null)
     * @param density the density that can be applied to the size to get the
     * correct scaled representation
     */
    public TextureInfo(int textureId, float[] size, float[] scaledSize, float density) {
        // Starts at 0, and update() below raises it to 1. A TextureMapping starting at -1
        // therefore always computes its bounds on first use.
        this.version = 0;
        this.textureId = textureId;
        this.density = density;
        update(size, scaledSize);
    }

    /**
     * Update sizes. Incrementing version.
     *
     * @param size The new size of the full resolution texture. Not changed if
     * null.
     * @param scaledSize The new size of the scaled resolution texture. Set to
     * the full resolution size if null.
     */
    public void update(float[] size, float[] scaledSize) {
        // A null size keeps the previous size. A null scaledSize falls back to the resulting full
        // size, so scaledSize is never null once size is set.
        this.size = size == null ? this.size : size;
        this.scaledSize = scaledSize == null ? this.size : scaledSize;
        // Dependent mappings compare this counter to detect that the sizes changed and recompute.
        version++;
    }

    /**
     * Get the current inverse size (of the full resolution texture).
     *
     * @return the inverse size
     */
    public float[] getInverseSize() {
        // Size components of zero give infinite results. A new array is returned on each call.
        return new float[] {
                1.0f / size[0],
                1.0f / size[1]
        };
    }

}
