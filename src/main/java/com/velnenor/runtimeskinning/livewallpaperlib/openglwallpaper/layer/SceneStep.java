/*
 * Deferred call that, when run, sets the captured scene on the DeferredLayer's wrapped layer, with
 * no callback.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer.Scene;

class SceneStep implements Runnable {
  final DeferredLayer owner;
  final Scene scene;

  SceneStep(DeferredLayer owner, Scene scene) {
    this.owner = owner;
    this.scene = scene;
  }

  @Override
  public void run() {
    owner.layer.setScene(scene);
  }
}
