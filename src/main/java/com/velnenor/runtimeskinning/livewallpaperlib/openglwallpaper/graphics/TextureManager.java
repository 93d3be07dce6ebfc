package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.WindowManager;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderController;
import com.velnenor.runtimeskinning.livewallpaperlib.parser.DrawableId;
import com.velnenor.runtimeskinning.livewallpaperlib.util.CompatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Class responsible for loading textures. Starts asynchronous load when
 * textures are requested and uploads textures into gpu one at a time, on the
 * gl thread, when the update method is called after each texture is loaded.
 */
public class TextureManager implements TextureProvider {

    private RenderController controller;

    /**
     * Keyed by the DrawableId fullId, holding TextureInfo values.
     */
    private final SparseArray textures = new SparseArray();

    private final TextureLoadQueue loader = new TextureLoadQueue();

    /**
     * Every GL texture id generated here, including ids still loading, so release() can delete
     * them all.
     */
    private final Set loadedTextureIds = new LinkedHashSet();

    /**
     * Stops current loads, doesn't delete textures (safe to be called on any
     * thread without a gl context).
     */
    public synchronized void cancelLoads() {
        loader.clear();
    }

    /**
     * Stops loading and deletes all textures. Should be called on gl thread.
     */
    public synchronized void release() {
        // Pending loads are cancelled before deleting, so no later upload targets a deleted id.
        cancelLoads();

        int[] textureArray = new int[loadedTextureIds.size()];
        int i = 0;
        for (Iterator iterator = loadedTextureIds.iterator(); iterator.hasNext();) {
            textureArray[i++] = (Integer)iterator.next();
        }
        GLES30.glDeleteTextures(textureArray.length, textureArray, 0);
        loadedTextureIds.clear();

        textures.clear();
    }

    /**
     * Removes textures no longer needed (deletes them from gl). Does not stop
     * pending loads. Should be called on gl thread.
     *
     * @param needed the set of texture resources needed
     */
    public synchronized void removeUnused(Set needed) {
        Set usedTextures = new HashSet();
        for (DrawableId resource : (Set<DrawableId>)needed) {
            usedTextures.add(Integer.valueOf(resource.fullId));
        }

        List deleted = new ArrayList();
        // After removeAt the index is decremented, so the element shifted into slot i is not
        // skipped.
        for (int i = 0; i < textures.size(); i++) {
            int key = textures.keyAt(i);
            if (!usedTextures.contains(Integer.valueOf(key))) {
                TextureInfo info = (TextureInfo)textures.get(key);
                deleted.add(Integer.valueOf(info.textureId));
                textures.removeAt(i--);
            }
        }

        int[] textureArray = new int[deleted.size()];
        for (int i = 0; i < deleted.size(); ++i) {
            textureArray[i] = ((Integer)deleted.get(i)).intValue();
            loadedTextureIds.remove(Integer.valueOf(textureArray[i]));
        }
        GLES30.glDeleteTextures(textureArray.length, textureArray, 0);
    }

    /**
     * Requests textures to load. Safe to call multiple times with the same
     * texture resource.
     *
     * @param context the context to use when loading the textures
     * @param resources the resources to load
     * @param controller the render controller to request render when textures are
     * done loading
     */
    public synchronized void requestTextures(Context context, Set resources,
            RenderController controller) {
        this.controller = controller;

        List needsLoad = new ArrayList();
        for (DrawableId resource : (Set<DrawableId>)resources) {
            // A resource already has an entry once any resolution has been applied. Repeat
            // requests for a resource still loading generate new ids.
            if (getTexture(resource) == null) {
                needsLoad.add(resource);
            }
        }

        if (!needsLoad.isEmpty()) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            int[] textureIds = new int[needsLoad.size()];
            // Requires a current GL context.
            GLES30.glGenTextures(textureIds.length, textureIds, 0);

            for (int texture : textureIds) {
                loadedTextureIds.add(Integer.valueOf(texture));
            }

            // The attempt count starts at 0.
            loader.enqueue(context, textureIds, needsLoad, metrics, 0);
        }
    }

    /**
     * Updates loaded state. Should be called on gl thread. Uploads a new
     * texture if one is ready, else requests render if loading is still in progress.
     */
    public synchronized void update() {
        TextureLoadResult result = loader.takeResult();
        if (result == null) {
            // Rendering continues while a load is in flight, so update() keeps being called to
            // pick up the result.
            if (!loader.isIdle()) {
                controller.requestRender();
            }
        } else {

            // Recover from load error with re-load
            if (result.bitmap == null) {
                CompatUtils.logInfo("Bitmap failed to load.");

                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager)result.context
                        .getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);

                // The retry sizes the texture as the first load did, so a texture first applied
                // by a retry has its sizes. Attempts 0, 1 and 2 are retried; from 3 on, a magenta
                // 8x8 placeholder is uploaded instead.
                if (result.attempts < 3) {
                    CompatUtils.logInfo("Reattempting texture load.");
                    DrawableId[] resources = new DrawableId[] {
                        result.resource
                    };
                    loader.enqueue(result.context, new int[] {
                        result.textureId
                    }, Arrays.asList(resources), metrics, result.attempts + 1);
                    return;
                } else {
                    CompatUtils.logInfo("Max nr attempts for reloading reached." +
                            " Applying dummy texture.");
                    Bitmap dummy = Bitmap.createBitmap(metrics, 8, 8, Bitmap.Config.ARGB_8888);
                    dummy.eraseColor(Color.MAGENTA);

                    result = new TextureLoadResult(
                            result.context,
                            result.textureId,
                            result.resource,
                            result.sizes,
                            result.scaledSizes,
                            result.density,
                            dummy,
                            result.attempts);
                }
            }

            // Upload
            uploadTexture(result.bitmap, result.textureId);
            applyLoaded(result);
            // The pixels are in GL after the upload, so the bitmap is freed here.
            result.bitmap.recycle();

            controller.requestRender();
        }
    }

    private void applyLoaded(TextureLoadResult result) {
        // A later resolution for the same resource reuses its TextureInfo; only the sizes are
        // updated.
        TextureInfo info = getTexture(result.resource);
        if (info != null) {
            info.update(result.sizes, result.scaledSizes);
        } else {
            textures.put(
                    result.resource.fullId,
                    new TextureInfo(
                            result.textureId,
                            result.sizes,
                            result.scaledSizes,
                            result.density));
        }
    }

    @Override
    public TextureInfo getTexture(DrawableId resource) {
        return (TextureInfo)textures.get(resource.fullId);
    }

    /**
     * Returns true if all textures in set are loaded and ready to be used.
     *
     * @param resources the texture resources.
     * @return true if all are loaded
     */
    public boolean allLoaded(Set resources) {
        for (DrawableId resource : (Set<DrawableId>)resources) {
            if (getTexture(resource) == null) {
                return false;
            }
        }
        return true;
    }

    private void uploadTexture(Bitmap bitmap, int textureId) {
        // Uses linear filtering and clamps at the edges, with no mipmaps.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D,
                GLES30.GL_TEXTURE_MIN_FILTER,
                GLES30.GL_LINEAR);
        GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D,
                GLES30.GL_TEXTURE_MAG_FILTER,
                GLES30.GL_LINEAR);
        GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D,
                GLES30.GL_TEXTURE_WRAP_S,
                GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D,
                GLES30.GL_TEXTURE_WRAP_T,
                GLES30.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
    }

}
