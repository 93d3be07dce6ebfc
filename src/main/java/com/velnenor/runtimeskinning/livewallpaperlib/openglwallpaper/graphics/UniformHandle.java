/*
 * Per-attribute state for Shader: the GL location, null until resolved, the last uploaded value,
 * and the use count when that cache was last reset.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

/**
 * A handle to a GPU variable.
 */
class UniformHandle {
  final Shader shader;
  public Integer location;
  public Object cached;
  public int version;

  UniformHandle(final Shader shader) {
    this.shader = shader;
    location = null;
    cached = null;
    version = shader.useCount;
  }
}
