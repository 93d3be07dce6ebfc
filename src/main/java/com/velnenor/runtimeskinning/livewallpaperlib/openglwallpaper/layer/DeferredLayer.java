/*
 * Wraps another layer and turns each Layer call into a small Runnable step holding the arguments,
 * handed to dispatch. The subclass decides when and on which thread a step runs; the step then
 * makes the same call on the wrapped layer.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer.Scene;

/**
 * A layer that defers actions through {@link #dispatch(Runnable)}.
 */
public abstract class DeferredLayer implements Layer {

  final Layer layer;

  public DeferredLayer(final Layer layer) {
    this.layer = layer;
  }

  protected abstract void dispatch(final Runnable callback);

  @Override
  public void refresh() {
    dispatch(new RefreshStep(this));
  }

  @Override
  public void setScale(final float scale) {
    dispatch(new ScaleStep(this, scale));
  }

  @Override
  public void setScene(final Scene scene, final Runnable callback) {
    dispatch(new SceneCallbackStep(this, scene, callback));
  }

  @Override
  public void setScene(final Scene scene) {
    dispatch(new SceneStep(this, scene));
  }

  @Override
  public void setDeviceLocked(boolean locked) {
    dispatch(new LockStep(this, locked));
  }

  @Override
  public void reload(boolean forced) {
    dispatch(new ReloadStep(this, forced));
  }



}
