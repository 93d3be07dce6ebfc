package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

import com.velnenor.runtimeskinning.livewallpaperlib.parser.DrawableId;

/**
 * Definition of a texture to draw.
 */
public class TextureSprite {

    /**
     * The identifier of the texture parsed by the parser.
     */
    public final DrawableId resource;

    private final TextureRegion region;

    private final Padding insets;

    /**
     * Creates a sprite showing the entire provider resource.
     *
     * @param resource the texture id ( full resolution)
     */
    public TextureSprite(DrawableId resource) {
        this(resource, new TextureRegion(), new Padding());
    }

    /**
     * Creates a sprite showing the specified resource.
     *
     * @param resource the texture id ( full resolution)
     * @param region the region of the provided texture to use
     * @param padding the padding to use
     */
    public TextureSprite(DrawableId resource, TextureRegion region, Padding padding) {
        this.resource = resource;

        this.region = region;
        this.insets = padding;
    }

    /**
     * Computes how the texture should be mapped (returns null if provider does
     * not yet have the required resource).
     *
     * @param provider the provider to use to get texture info
     * @param scalingFactor the scale to apply (for size)
     * @return the mapping to use (or null if can't be drawn)
     */
    public TextureMapping computeMapping(TextureProvider provider, float scalingFactor) {
        // Returns null until the provider has applied some resolution of the resource.
        TextureInfo texture = provider.getTexture(resource);

        if (texture == null) {
            return null;
        }

        // Determine uv region, starting from the whole 0 to 1 texture region
        float[] uvRegion = new float[] {
            0,
            0,
            1,
            1
        };

        // Offset region to the source region in the texture
        float[] sourceQuad = region.computeQuad(texture);

        // Add insets and compute offset based on them
        float[] paddingQuad = insets.toScaledArray(texture.density);

        for (int i = 0; i < 2; i++) {
            // An axis without padding keeps uv offset 0 and extent 1.
            if (paddingQuad[i] > 0 || paddingQuad[i + 2] > 0) {
                // For example, width 100 with padding 10 and 30 gives a target of 140, an offset
                // of (10-30)/140/2 ≈ -0.071 and an extent of 100/140 ≈ 0.714.
                float targetSize = sourceQuad[i + 2] + paddingQuad[i] + paddingQuad[i + 2];

                uvRegion[i] = computeOffset(paddingQuad[i], paddingQuad[i + 2], targetSize);
                uvRegion[i + 2] = sourceQuad[i + 2] / targetSize;
            }
        }

        // Compute drawing scale
        float[] scale = new float[2];

        for (int i = 0; i < 2; i++) {
            // The padded size divided by scalingFactor. A scalingFactor of 0 gives infinity.
            scale[i] = (sourceQuad[i + 2] + paddingQuad[i] + paddingQuad[i + 2]) / scalingFactor;
        }

        return new TextureMapping(texture, region, uvRegion, scale);
    }

    private float computeOffset(float paddingStart, float paddingEnd, float targetSize) {
        // This is half the difference of the start and end padding fractions, so equal padding on
        // both sides gives 0.
        return (paddingStart / targetSize) * 0.5f - (paddingEnd / targetSize) * 0.5f;
    }

}
