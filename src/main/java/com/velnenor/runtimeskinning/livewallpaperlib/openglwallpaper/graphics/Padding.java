package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

/**
 * Holder class for padding information.
 */
public class Padding {

    /**
     * Padding on the left.
     */
    public final int left;

    /**
     * Padding at the top.
     */
    public final int top;

    /**
     * Padding on the right.
     */
    public final int right;

    /**
     * Padding at the bottom.
     */
    public final int bottom;

    /**
     * Creates empty padding.
     */
    public Padding() {
        this(0, 0, 0, 0);
    }

    /**
     * Creates padding with specified padding.
     *
     * @param left nr of pixels to pad on the left
     * @param top nr of pixels to pad at the top
     * @param right nr of pixels to pad on the right
     * @param bottom nr of pixels to pad at the bottom
     */
    public Padding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Creates a list containing the padding scaled against the specified scale.
     *
     * @param scale the scale to scale with
     * @return the scaled array
     */
    public float[] toScaledArray(float scale) {
        // The order is left, top, right, bottom. Indices 0 and 2 are the x axis and 1 and 3 the y
        // axis, which is how TextureSprite reads them.
        return new float[] {
                left * scale,
                top * scale,
                right * scale,
                bottom * scale
        };
    }
}
