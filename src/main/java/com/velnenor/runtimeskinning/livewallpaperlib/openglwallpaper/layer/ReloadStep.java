/*
 * Deferred call that, when run, reloads the DeferredLayer's wrapped layer with the captured force
 * flag.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer;

class ReloadStep implements Runnable {
  final DeferredLayer owner;
  final boolean force;

  ReloadStep(DeferredLayer owner, boolean force) {
    this.owner = owner;
    this.force = force;
  }

  @Override
  public void run() {
    owner.layer.reload(force);
  }
}
