/*
 * Fits one wallpaper cell of a given width and height to the viewport's pixel size. A cell whose
 * width-to-height ratio is below the wallpaper's is enlarged by a scale factor, and a wider cell
 * gets a negative horizontal offset instead. draw sets the renderer's scale and renders the layers
 * in array order. hitTest maps a pixel to world coordinates and asks the layers from last to
 * first.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.graphics.RectF;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.ModifierSource;

public class RenderCell {

    private final Viewport viewport;
    private final float width;
    private final float height;
    private final float scale;
    private final float offset;
    private final ModifierSource[] layers;

    public RenderCell(float width, float height, Viewport viewport, ModifierSource[] layers) {
        this.viewport = viewport;
        this.width = width;
        this.height = height;
        // Scale and offset read viewport.getSize, so the viewport must already have its size when
        // a cell is built.
        this.scale = computeScale();
        this.offset = computeOffset();
        // A null layer array becomes an empty one, so draw and hitTest simply loop zero times.
        this.layers = layers == null ? new ModifierSource[0] : layers;
    }

    public void draw(SceneRenderer renderer) {
        // When this scale differs from the renderer's current one, the renderer flushes the
        // instances it has queued before switching.
        renderer.setScale(scale);
        for (ModifierSource layer : layers) {
            layer.render(renderer, false);
        }
    }

    public Integer hitTest(float localX, float localY) {
        Integer found = null;
        float[] point = toLocal(localX, localY);
        // The loop runs in reverse so that layers drawn later, and so on top, are tested first;
        // the first non-null id wins, and null means no layer was hit.
        for (int i = layers.length - 1; i >= 0; --i) {
            found = layers[i].pick(point[0], point[1]);
            if (found != null) {
                break;
            }
        }
        return found;
    }

    public float getHeight() {
        return height;
    }

    public ModifierSource[] getLayers() {
        return layers;
    }

    public float getOffsetX() {
        return offset;
    }

    private float computeScale() {
        int[] wallpaperDimensions = viewport.getSize();
        float aspectRatio = (float) wallpaperDimensions[0] / wallpaperDimensions[1];
        float scale;
        // Scales up when the cell is narrower than the wallpaper: for a 1080x1920 wallpaper,
        // width 1 and height 2 give 960 px wide, so scale is 1080/960 = 1.125.
        if (width / height < aspectRatio) {
            float scaledCellWidthPx = width * (wallpaperDimensions[1] / height);
            scale = wallpaperDimensions[0] / scaledCellWidthPx;
        } else {
            // A cell at least as wide as the wallpaper keeps scale 1; its extra width shows up in
            // computeOffset instead.
            scale = 1f;
        }
        return scale;
    }

    private float computeOffset() {
        int[] wallpaperDimensions = viewport.getSize();
        // Counts widths beyond the first, never negative: width 4, height 2 on 1080x1920 gives
        // 3840/1080 - 1 ≈ 2.56.
        float spaceCount = Math.max(width * (wallpaperDimensions[1] / height) / wallpaperDimensions[0] - 1f, 0f);
        // Multiplying by the bounds width turns wallpaper widths into world units; the result is 0
        // for cells no wider than the wallpaper.
        return -spaceCount * viewport.getBounds().width();
    }

    /**
     * On 1080x1920 with scale 1, pixel (540, 960) maps to (0, 0) and pixel (0, 0) maps to
     * (-width/2, +height/2) of the bounds, with y flipped. Dividing by scale undoes the
     * enlargement set in draw: with scale 1.125, coordinates shrink by 1/1.125.
     */
    private float[] toLocal(float localX, float localY) {
        int[] dimensions = viewport.getSize();
        RectF bounds = viewport.getBounds();
        return new float[] {
                (localX/dimensions[0] - 0.5f) * bounds.width() / scale,
                (-localY/dimensions[1] + 0.5f) * bounds.height() / scale
        };
    }
}
