/*
 * Layer that ignores every call, shared through one lazily created instance; setScene with a
 * callback still runs it at once, so chains waiting on it, such as GroupStep, keep going.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer.Scene;

/**
 * Empty implementation.
 */
@SuppressWarnings("JavaDoc") // Documentation in interface.
public class NoOpLayer implements Layer {
  private static NoOpLayer instance;

  public static Layer getInstance() {
    if (instance == null) {
      instance = new NoOpLayer();
    }

    return instance;
  }

  @Override
  public void refresh() {
    // pass
  }

  @Override
  public void setScale(float scale) {
    // pass
  }

  @Override
  public void setScene(Scene scene, Runnable callback) {
    // A null callback is allowed and skipped.
    if (callback != null) {
      callback.run();
    }
  }

  @Override
  public void setScene(Scene scene) {
    // pass
  }

  @Override
  public void setDeviceLocked(boolean locked) {
    // pass
  }

  @Override
  public void reload(boolean forced) {
    // pass
  }
}
