package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.velnenor.runtimeskinning.livewallpaperlib.parser.DrawableId;

/**
 * Container for a texture load result.
 */
public class TextureLoadResult {

    /**
     * Context used to load the image.
     */
    public final Context context;

    /**
     * OpenGL texture id.
     */
    public final int textureId;

    /**
     * Resource loaded.
     */
    public final DrawableId resource;

    /**
     * Pixel sizes of the full resolution bitmap.
     */
    public final float[] sizes;

    /**
     * Pixel sizes of the scaled, low resolution bitmap.
     */
    public final float[] scaledSizes;

    /**
     * Original density.
     */
    public final float density;

    /**
     * Loaded bitmap.
     */
    public final Bitmap bitmap;

    /**
     * Nr load attempts.
     */
    public final int attempts;

    /**
     * Only holds values; nothing is copied. scaledSizes may be the same array as sizes, and sizes
     * is null when no display metrics were supplied to the loader.
     */
    public TextureLoadResult(Context context, int textureId, DrawableId resource,
            float[] sizes, float[] scaledSizes, float density, Bitmap bitmap, int attempts) {
        this.context = context;
        this.textureId = textureId;
        this.resource = resource;
        this.sizes = sizes;
        this.scaledSizes = scaledSizes;
        this.density = density;
        this.bitmap = bitmap;
        this.attempts = attempts;
    }

}
