package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

/**
 * Frame of a texture to use.
 */
public class TextureRegion {

    /**
     * The left position, in pixels. Measured with 0 at the left of the image.
     */
    public final int x;

    /**
     * The top position, in pixels. Measured with 0 at the top of the image.
     */
    public final int y;

    /**
     * The width, in pixels. -1 means to end of texture.
     */
    public final int width;

    /**
     * The height, in pixels. -1 means to end of texture.
     */
    public final int height;

    /**
     * Creates a TextureRegion that will use an entire image.
     */
    public TextureRegion() {
        // Width and height of -1 select everything from the origin to the end of the texture.
        this(0, 0, -1, -1);
    }

    /**
     * Creates a TextureRegion.
     *
     * @param x the left position, in pixels. Measured with 0 at the left of the
     * image
     * @param y the top position, in pixels. Measured with 0 at the top of the
     * image
     * @param width the width, in pixels (-1 means to end of texture).
     * @param height the height, in pixels (-1 means to end of texture).
     */
    public TextureRegion(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Computes the quad corresponding to the source rect in the texture,
     * applying density and replacing -1 with the remaining size for width and
     * height.
     *
     * @param texture the texture to compute from
     * @return the quad for this source rect
     */
    public float[] computeQuad(TextureInfo texture) {
        // Gives {x, y, width, height} multiplied by density. A negative width or height is
        // replaced by the texture size minus the scaled position.
        return new float[] {
                x * texture.density,
                y * texture.density,
                clampSize(width, x, texture.size[0], texture.density),
                clampSize(height, y, texture.size[1], texture.density)
        };
    }

    private float clampSize(float size, float pos, float min, float density) {
        // Width and height are never below 1 pixel. For example, size -1, pos 10, min 64 and
        // density 1 give 54, while size 0 gives 1.
        return Math.max(1.0f, size < 0 ? min - pos * density : size * density);
    }

}
