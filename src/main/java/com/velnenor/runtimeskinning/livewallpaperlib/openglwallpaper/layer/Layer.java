package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer.Scene;

/**
 * Represents a layer the wallpaper gets drawn upon.
 */
public interface Layer {
  /** Requests a redraw. **/
  void refresh();
  /** Sets the scale of the visible area of the wallpaper. **/
  void setScale(float scale);
  /** Sets the scene to be loaded and runs the callback afterwards. */
  void setScene(Scene scene, Runnable callback);
  /** Sets the scene to be loaded. */
  void setScene(Scene scene);
  /** Sets whether the device is locked. */
  void setDeviceLocked(boolean locked);
  /** Requests a reload. */
  void reload(boolean forced);
}
