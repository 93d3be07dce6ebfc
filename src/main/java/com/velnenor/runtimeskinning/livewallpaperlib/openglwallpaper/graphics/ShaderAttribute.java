package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

/**
 * Holds a list of all known attributes for the shaders.
 */
public enum ShaderAttribute {
  /**
   * The variable names have to match those in the shader sources, or the location lookups throw.
   */
  ATTRIBUTE_COORDS("aCoords"),
  ATTRIBUTE_TEX_COORDS("aTexCoord"),
  UNIFORM_VP_MATRIX("uVPMatrix"),
  UNIFORM_TEXTURES("uTextures"),
  ATTRIBUTE_WORLD_MATRIX("aWMatrix"),
  ATTRIBUTE_TEXTURE_REGION("aTextureRegion"),
  ATTRIBUTE_TEXTURE_SCALE("aTextureScale"),
  ATTRIBUTE_TEXTURE_UV("aTextureUv"),
  ATTRIBUTE_COLOR("aColor"),
  ATTRIBUTE_TEXTURE("aTexture");

  public final String variableName;

  ShaderAttribute(final String variableName) {
    this.variableName = variableName;
  }
}
