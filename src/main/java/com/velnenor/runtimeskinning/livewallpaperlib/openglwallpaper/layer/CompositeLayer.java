/*
 * Fans every Layer call out to each wrapped layer in array order, except setScene with a callback,
 * which hands the scene to one layer after another through GroupStep.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer.Scene;

/**
 * Forwards to several {@link Layer layers}, allowing for composite rendering.
 */
public class CompositeLayer implements Layer {


  final Layer[] layers;

  public CompositeLayer(final Layer[] layers) {
    this.layers = layers;
  }



  @Override
  public void refresh() {
    for (final Layer layer : layers) {
      layer.refresh();
    }
  }

  @Override
  public void setScale(final float scale) {
    for (final Layer layer : layers) {
      layer.setScale(scale);
    }
  }

  @Override
  public void setScene(final Scene scene, final Runnable callback) {
    // GroupStep passes itself as each layer's callback to move on; it stops once scene.pending is
    // non-zero or the layers run out, then runs callback if there is one.
    new GroupStep(this, scene, callback).run();
  }

  @Override
  public void setScene(final Scene scene) {
    for (final Layer layer : layers) {
      layer.setScene(scene);
    }
  }

  @Override
  public void setDeviceLocked(boolean locked) {
    for (final Layer layer : layers) {
      layer.setDeviceLocked(locked);
    }
  }

  @Override
  public void reload(boolean forced) {
    for (final Layer layer : layers) {
      layer.reload(forced);
    }
  }
}
