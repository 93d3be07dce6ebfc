package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

import com.velnenor.runtimeskinning.livewallpaperlib.parser.DrawableId;

/**
 * An object which can provide a TextureInfo for a given DrawableId.
 */
public interface TextureProvider {

    /**
     * Gets the texture info for the texture corresponding to the drawableId. If
     * is not yet fully loaded local size (non-scaled) will be equal to the
     * scaled size (returns null if there is no previously loaded texture).
     *
     * @param drawableId the resources to get the associated texture
     * @return the info; null if no texture loaded
     */
    public TextureInfo getTexture(DrawableId drawableId);
}
