/*
 * Extends the scene node so that, instead of one texture, it draws up to two entries of a texture
 * array, picked by a WeightedValue animated under Property.SRC. The entry at index is drawn with
 * leftWeight as alpha and the entry at tag with rightWeight, each skipped while its weight is not
 * above 0, so one texture can fade out while the other fades in. Picking succeeds if either drawn
 * texture contains the point.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SceneRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Animated;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.ObjectAnimated;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Property;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.WeightedValue;

/**
 * Draws either one of the {@link TextureMapping textures} with regards to the animation state.
 *
 * <p>A switch element is used to switch between two layers for a state change, fading between a
 * primary and secondary state.</p>
 */
public class SwitchModifier extends ModifierSource {

  private final TextureMapping[] textures;

  // Weighed selection, leftWeight represents the active texture.
  private final ObjectAnimated selection;

  public SwitchModifier(final int id, final TextureMapping[] mappings, final float[] translation,
                        final float rotation, final float scale,
                        final float alpha, final ModifierSource[] children) {
    // null goes to the base texture since draw and hitTest are both overridden here.
    super(id, null, translation, rotation, scale, alpha, children);
    selection = new ObjectAnimated(new WeightedValue(0, null, 1F, 0F));
    this.textures = mappings;
  }

  @Override
  public Animated getAnimated(final Property property) {
    // SRC is served by the selection; every other property falls back to the base slots.
    return property == Property.SRC ? selection : super.getAnimated(property);
  }

  @Override
  protected boolean hitTest(final float x, final float y) {
    final WeightedValue weightedValue = selection.getValue();
    // Short-circuits, so the right texture is tested only when the left one misses; a weight of 0
    // excludes its texture.
    return (weightedValue.leftWeight > 0F && hitTest(x, y, weightedValue.index))
        || (weightedValue.rightWeight > 0F && hitTest(x, y, weightedValue.tag));
  }

  @Override
  protected void draw(final SceneRenderer graphics) {
    final WeightedValue weightedValue = selection.getValue();

    //noinspection FloatingPointEquality
    if (weightedValue.leftWeight > 0F) {
      drawTexture(weightedValue.index, weightedValue.leftWeight, graphics);
    }

    //noinspection FloatingPointEquality
    if (weightedValue.rightWeight > 0F) {
      drawTexture(weightedValue.tag, weightedValue.rightWeight, graphics);
    }
  }

  private void drawTexture(final int texture, final float alpha, final SceneRenderer graphics) {
    // The weight is clamped to 1 and reset right after drawing, so the second texture does not
    // draw with the first one's alpha.
    graphics.setAlpha(Math.min(1, alpha));
    graphics.draw(textures[texture]);
    graphics.resetAlpha();
  }

  private boolean hitTest(final float x, final float y, final int texture) {
    boolean hit = false;
    // Null entries never hit; the index must lie within the array or an exception is thrown.
    if (textures[texture] != null) {
      final float[] scale = textures[texture].getScale();
      hit = containsPoint(x / scale[0], y / scale[1]);
    }
    return hit;
  }

}
