package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer.Scene;

/**
 * Hands the scene to the layers of a composite one after another.
 */
class GroupStep implements Runnable {

  final CompositeLayer composite;
  private final Scene scene;
  private final Runnable callback;
  /**
   * Position of the next layer to hand the scene to; it only grows, so each layer is visited at
   * most once per step object.
   */
  private int index;

  public GroupStep(final CompositeLayer composite, final Scene scene, final Runnable callback) {
    this.composite = composite;
    this.scene = scene;
    this.callback = callback;
  }

  @Override
  public void run() {
    // Continue with the next layer only while nothing is pending.
    if (scene.pending == 0 && index < composite.layers.length) {
      // Passing this step as the callback makes the layer resume the chain when it is done.
      composite.layers[index++].setScene(scene, this);
    } else if (callback != null) {
      callback.run();
    }
  }
}
