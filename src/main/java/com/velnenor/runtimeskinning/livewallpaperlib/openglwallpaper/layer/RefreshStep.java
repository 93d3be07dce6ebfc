/*
 * Deferred call that refreshes the DeferredLayer's wrapped layer when run.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer;

class RefreshStep implements Runnable {
  final DeferredLayer owner;

  RefreshStep(DeferredLayer owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.layer.refresh();
  }
}
