/*
 * Deferred call that, when run, applies the captured scale to the DeferredLayer's wrapped layer.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer;

class ScaleStep implements Runnable {
  final DeferredLayer owner;
  final float scale;

  ScaleStep(DeferredLayer owner, float scale) {
    this.owner = owner;
    this.scale = scale;
  }

  @Override
  public void run() {
    owner.layer.setScale(scale);
  }
}
