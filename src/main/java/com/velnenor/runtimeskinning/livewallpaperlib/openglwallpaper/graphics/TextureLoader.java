package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.velnenor.runtimeskinning.livewallpaperlib.parser.DrawableId;

import java.util.concurrent.Callable;

/**
 * Callable to load textures.
 */
public class TextureLoader implements Callable {

    private final Context context;

    private final int textureId;

    private final DrawableId resource;

    private final int attempts;

    private final DisplayMetrics metrics;

    private final boolean scaleToDensity;

    private final boolean fullResolution;

    /**
     * Constructs a texture loader.
     *
     * @param context the context to load the resources with
     * @param textureId the texture id
     * @param resource the drawable
     * @param attempts number of loading attempts.
     * @param metrics display metrics used to compute the density scale
     * @param scaleToDensity whether or not to compute the sizes scaled to the
     * display density
     * @param fullResolution when true the full resolution image of the drawable
     * is decoded, else its thumbnail
     */
    public TextureLoader(Context context, int textureId, DrawableId resource, int attempts,
            DisplayMetrics metrics, boolean scaleToDensity, boolean fullResolution) {
        this.context = context;
        this.textureId = textureId;
        this.resource = resource;
        this.attempts = attempts;
        this.metrics = metrics;
        this.scaleToDensity = scaleToDensity;
        this.fullResolution = fullResolution;
    }

    /**
     * Runs on the load queue's executor thread.
     */
    @Override
    public Object call() {
        return loadSafely();
    }

    /**
     * Loads using load(). If interrupted, recycles the loaded bitmap.
     *
     * @return result.
     */
    public TextureLoadResult loadSafely() {
        // If the task was cancelled during decoding, the bitmap is recycled. Callers that check
        // for interruption must not use it after that.
        TextureLoadResult result = load();
        if (Thread.currentThread().isInterrupted() && result.bitmap != null) {
            result.bitmap.recycle();
        }
        return result;
    }

    /**
     * Loads texture.
     *
     * @return result.
     */
    public TextureLoadResult load() {
        float scaledSizes[] = null;
        float sizes[] = null;
        float density = 1.0f;

        // Sizes are computed only when scaling to density. Otherwise sizes and scaledSizes stay
        // null and density stays 1.
        if (scaleToDensity) {
            //Calculate scale and sizes
            TypedValue tv = new TypedValue();
            Resources res = context.getResources();
            tv.density = TypedValue.DENSITY_DEFAULT;
            res.getValue(resource.fullId, tv, true);

            // A resource without a declared density is treated as medium density. For example, a
            // 480 dpi display then gives density 480/160 = 3.
            if (tv.density == 0 || tv.density == TypedValue.DENSITY_NONE) {
                tv.density = DisplayMetrics.DENSITY_MEDIUM;
            }

            density = (float) metrics.densityDpi / tv.density;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the dimensions; no pixels are decoded here.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), resource.fullId, options);
            sizes = new float[] {
                options.outWidth * density,
                options.outHeight * density
            };

            // When fullResolution is false, scaledSizes come from the thumbnail dimensions. When it
            // is true, they fall back to the full sizes below.
            if (!fullResolution) {
                BitmapFactory.decodeResource(context.getResources(), resource.thumbId, options);
                scaledSizes = new float[] {
                    options.outWidth * density,
                    options.outHeight * density
                };
            }
        }

        int resourceId = fullResolution ? resource.fullId : resource.thumbId;

        // The result can be null when decoding fails; TextureManager retries in that case.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        return new TextureLoadResult(
                context,
                textureId,
                resource,
                sizes,
                scaledSizes == null ? sizes : scaledSizes,
                density,
                bitmap,
                attempts);
    }

}
