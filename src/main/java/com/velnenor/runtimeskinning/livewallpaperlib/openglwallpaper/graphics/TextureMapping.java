package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

/**
 * Stores computed values needed for drawing sprites. Will update as TextureInfo
 * for the corresponding texture updates.
 */
public class TextureMapping {

    private final TextureInfo texture;

    private final TextureRegion region;

    /**
     * Set to -1 so the first version check always differs from the texture's version.
     */
    private int lastVersion = -1;

    private final float[] vertexBounds = new float[] {
        0,
        0,
        -1,
        -1
    };

    private final float[] uvBounds = new float[] {
        0,
        0,
        1,
        1
    };

    private final float[] scale = new float[2];

    /**
     * Constructs a TextureMapping with the specified properties.
     *
     * @param texture the texture being source from
     * @param region the source region in the texture to use
     * @param uvBounds values to use for the uniform attribute uvBounds
     * @param scale values to use for the uniform attribute scale
     */
    public TextureMapping(TextureInfo texture, TextureRegion region,
            float[] uvBounds, float[] scale) {
        this.texture = texture;
        this.region = region;

        // Copied so the caller's arrays can be reused. uvBounds needs 4 entries and scale needs 2.
        System.arraycopy(uvBounds, 0, this.uvBounds, 0, 4);
        System.arraycopy(scale, 0, this.scale, 0, 2);

        update();
    }

    /**
     * Returns the texture info for the texture.
     *
     * @return the texture
     */
    public TextureInfo getTexture() {
        return texture;
    }

    /**
     * Gets the size of the rectangle to use (if textured).
     *
     * @return the size
     */
    public float[] getVertexBounds() {
        checkVersion();
        return vertexBounds;
    }

    /**
     * Gets the uvBounds to use.
     *
     * @return the uvBounds
     */
    public float[] getUvBounds() {
        checkVersion();
        return uvBounds;
    }

    /**
     * Gets the scale to use.
     *
     * @return the scale
     */
    public float[] getScale() {
        // Not version-checked; scale is fixed at construction.
        return scale;
    }

    private void checkVersion() {
        if (texture.version != lastVersion) {
            update();
        }
    }

    private void update() {
        lastVersion = texture.version;
        computeBounds();
    }

    private void computeBounds() {
        float[] quad = region.computeQuad(texture);
        float[] invSize = texture.getInverseSize();

        // The ratio is 1 when the full texture is loaded, which makes this 1. For example, a
        // thumbnail at half size gives 2 - 0.5 = 1.5.
        float readWidth = 2.0f - texture.scaledSize[0] / texture.size[0];
        float readHeight = 2.0f - texture.scaledSize[1] / texture.size[1];

        // Offsets are in units of the full texture size. Half of the read value is inset at the
        // start, and the full value is taken off the width and height.
        vertexBounds[0] = invSize[0] * quad[0] + invSize[0] * readWidth * 0.5f;
        vertexBounds[1] = invSize[1] * quad[1] + invSize[1] * readHeight * 0.5f;
        vertexBounds[2] = invSize[0] * quad[2] - invSize[0] * readWidth;
        vertexBounds[3] = invSize[1] * quad[3] - invSize[1] * readHeight;
    }

}
