/*
 * Maps Layer calls onto a WallpaperRenderer. setScene with a callback calls loadScene and then
 * runs the callback on the same thread right away, while plain setScene goes to the renderer's
 * setScene; reload calls the renderer's reload without the forced flag.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer.Scene;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.WallpaperRenderer;

/**
 * Forwards to a simple wallpaper renderer.
 */
public class ForwardingLayer implements Layer {
  private final WallpaperRenderer wallpaper;

  public ForwardingLayer(final WallpaperRenderer wallpaper) {
    this.wallpaper = wallpaper;
  }

  @Override
  public void refresh() {
    wallpaper.requestRefresh();
  }

  @Override
  public void setScale(final float scale) {
    wallpaper.setScale(scale);
  }

  @Override
  public void setScene(final Scene scene, final Runnable callback) {
    wallpaper.loadScene(scene);

    if (callback != null) {
      callback.run();
    }
  }

  @Override
  public void setScene(final Scene scene) {
    wallpaper.setScene(scene);
  }

  @Override
  public void setDeviceLocked(boolean locked) {
    wallpaper.setDeviceLocked(locked);
  }

  @Override
  public void reload(boolean forced) {
    wallpaper.reload();
  }
}
