/*
 * Deferred call that, when run, passes the captured lock state to the DeferredLayer's wrapped
 * layer.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.layer;

class LockStep implements Runnable {
  final DeferredLayer owner;
  final boolean locked;

  LockStep(DeferredLayer owner, boolean locked) {
    this.owner = owner;
    this.locked = locked;
  }

  @Override
  public void run() {
    owner.layer.setDeviceLocked(locked);
  }
}
