/*
 * Deferred call that, when run, gives the captured scene and callback to the DeferredLayer's
 * wrapped layer; the callback runs whenever that layer calls it, not when this step runs.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer.Scene;

class SceneCallbackStep implements Runnable {
  final DeferredLayer owner;
  final Scene scene;
  final Runnable callback;

  SceneCallbackStep(DeferredLayer owner, Scene scene, Runnable callback) {
    this.owner = owner;
    this.scene = scene;
    this.callback = callback;
  }

  @Override
  public void run() {
    owner.layer.setScene(scene, callback);
  }
}
