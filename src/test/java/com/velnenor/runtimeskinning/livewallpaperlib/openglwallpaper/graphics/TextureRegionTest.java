package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class TextureRegionTest {

    /**
     * A 64 px image shown at density 2 is 128 px wide; the region from x 16 to its end covers its
     * last 48 image pixels, 96 px, and ends at the texture's edge.
     */
    @Test
    public void regionToTheEndOfADenseTextureEndsAtItsEdge() {
        TextureInfo texture = new TextureInfo(1, new float[] {128f, 128f}, null, 2f);

        float[] quad = new TextureRegion(16, 8, -1, -1).computeQuad(texture);

        assertArrayEquals(new float[] {32f, 16f, 96f, 112f}, quad, 0f);
    }
}
