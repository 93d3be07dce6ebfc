/*
 * Holds one node of a scene tree: five animated values (x, y, rotation, scale, alpha) drive a
 * local matrix that places an optional texture and the child nodes. render walks the tree depth
 * first, rebuilding a node's matrix only after onChanged has set its dirty flag, and replaying an
 * earlier pushMatrix result while neither the node nor any ancestor changed. pick walks the same
 * tree in reverse draw order, maps a point into each node's local space with the inverted matrix,
 * and returns the id of the first node that is hit.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

import android.opengl.Matrix;

import com.velnenor.runtimeskinning.livewallpaperlib.util.CompatUtils;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SceneRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Animated;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.AnimatedFloat;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.ChangeListener;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Property;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A node of the scene tree that transforms its {@link TextureMapping texture} and its children.
 *
 * <p>Several modifiers can be stacked on top of each other.</p>
 */
public class ModifierSource implements ChangeListener {

  /**
   * Scratch arrays shared by every instance for pick; each call overwrites them, so values needed
   * after a recursive call must be copied out first.
   */
  private final static float[] inverse = new float[16];
  private final static float[] point = new float[4];
  private final float[] matrix;
  private final ModifierSource[] children;
  private final TextureMapping texture;

  /**
   * One slot per Property, indexed by Property.index; only X, Y, ROTATION, SCALE and ALPHA are
   * filled, so getAnimated returns null for any other property.
   */
  private final AnimatedFloat[] animations;
  protected final int id;
  /**
   * True when this node or any descendant has a non-zero id; pick returns null at once for
   * subtrees where it is false.
   */
  private final boolean hitTestable;

  private final float[] scratch;
  private final AtomicBoolean dirty;
  /**
   * Cached result of graphics.pushMatrix; null means the next render must push the matrix anew
   * instead of replaying this value.
   */
  private float[] pushedMatrix;
  private boolean visible;

  public ModifierSource(final int id, final TextureMapping mapping, final float[] translation,
                        final float rotation, final float scale,
                        final float alpha, final ModifierSource[] children) {
    matrix = new float[16];
    pushedMatrix = null;
    scratch = new float[16];
    dirty = new AtomicBoolean(true);
    visible = true;

    this.id = id;
    this.texture = mapping;

    animations = new AnimatedFloat[Property.values().length];
    animations[Property.X.index] = new AnimatedFloat(translation[0], this);
    animations[Property.Y.index] = new AnimatedFloat(translation[1], this);
    animations[Property.ROTATION.index] = new AnimatedFloat(rotation, this);
    animations[Property.SCALE.index] = new AnimatedFloat(scale, this);
    // Alpha gets no listener, as it feeds only setAlpha and never the matrix.
    animations[Property.ALPHA.index] = new AnimatedFloat(alpha);

    // only visible when scaled
    setVisibility(scale != 0F);

    this.children = children != null ? children : new ModifierSource[0];
    // Id 0 marks a node that can't be picked itself; such a node stays hit-testable only through a
    // hit-testable child.
    boolean hitTestable = this.id != 0;

    if (!hitTestable) {
      for (final ModifierSource child : this.children) {
        hitTestable |= child.hitTestable;
      }
    }

    this.hitTestable = hitTestable;
  }

  public Animated getAnimated(final Property property) {
    return animations[property.index];
  }

  /**
   * Renders the {@link TextureMapping texture} and the children.
   *
   * @param graphics renderer
   * @param dirty   whether the transformation has to be pushed anew
   */
  public void render(final SceneRenderer graphics, boolean dirty) {
    // Within this method the parameter dirty shadows the field; it tells whether an ancestor
    // pushed a new matrix this frame.
    final float alpha = animations[Property.ALPHA.index].getValue();

    // A fully transparent node skips itself and its subtree; clearing pushedMatrix when the parent
    // changed makes the next visible frame push anew, which also passes dirty down to the children
    // skipped now.
    if (alpha <= 0F) {
      if (dirty) {
        pushedMatrix = null;
      }
      return;
    }

    // Compute transformation matrix.
    updateMatrix();

    // This object isn't visible, skip drawing and skip children.
    if (!visible) {
      // Same reset as for zero alpha, since a scale of 0 hides the node and its children.
      if (dirty) {
        pushedMatrix = null;
      }
      return;
    }

    // A node also pushes anew when it has no cached push: on the first frame, after updateMatrix
    // rebuilt the matrix, or after being hidden.
    dirty = dirty || pushedMatrix == null;

    // Stack transformation and alpha.
    if (dirty) {
      pushedMatrix = graphics.pushMatrix(matrix, scratch);
    } else {
      graphics.pushMatrix(pushedMatrix, null);
    }

    // Alpha may animate above 1, so it is clamped; 1.4 is drawn as 1.
    graphics.setAlpha(Math.min(1F, alpha));
    draw(graphics);

    // Children render while this node's push is in place; passing dirty on forces every descendant
    // of a changed node to push anew.
    drawChildren(graphics, dirty);

    // Restore transformation and alpha
    graphics.popMatrix();
    graphics.resetAlpha();
  }

  /**
   * x and y are in the parent's space. Example: translation (2, 0), scale 2, point (3, 0) maps
   * through the inverse to local (0.5, 0).
   */
  public Integer pick(final float x, final float y) {
    if (hitTestable) {
      // The matrix and visibility must be current before inverting, as pick can run between
      // renders.
      updateMatrix();

      if (visible) {
        if (Matrix.invertM(inverse, 0, matrix, 0)) {
          point[0] = x;
          point[1] = y;
          point[2] = 0F;
          point[3] = 1F;
          Matrix.multiplyMV(point, 0, inverse, 0, point, 0);
          // Copied out now because the recursive calls below overwrite the shared point array.
          final float sx = point[0];
          final float sy = point[1];

          // Children are tried last to first, the reverse of draw order, so the one drawn last
          // wins over its siblings and over this node.
          for (int i = children.length - 1; i >= 0; --i) {
            final Integer picked = children[i].pick(sx, sy);
            if (picked != null) {
              return picked;
            }
          }

          if (hitTest(sx, sy)) {
            return id;
          } else {
            return null;
          }
        }
        CompatUtils.logInfo("Could not invert transform");
      }
    }

    return null;
  }

  @Override
  public void onChanged() {
    // Only marks the matrix as stale; the rebuild happens in the next updateMatrix call from
    // render or pick.
    dirty.set(true);
  }

  public ModifierSource getChild(final int index) {
    return children[index];
  }

  protected void draw(final SceneRenderer graphics) {
    if (texture != null) {
      graphics.draw(texture);
    }
  }

  protected void drawChildren(final SceneRenderer graphics, boolean dirty) {
    for (final ModifierSource child : children) {
      child.render(graphics, dirty);
    }
  }

  /**
   * Divides by the texture scale so the unit square around the origin covers the texture. Example:
   * scale (200, 100) and local (90, 40) give (0.45, 0.4), a hit.
   */
  protected boolean hitTest(final float localX, final float localY) {
    boolean hit = false;
    if (texture != null && id != 0) {
      final float[] scale = texture.getScale();
      hit = containsPoint(localX / scale[0], localY / scale[1]);
    }
    return hit;
  }

  /**
   * Records translation, rotation and scale in the {@link #matrix} when required.
   */
  private void updateMatrix() {
    // getAndSet clears the flag in one step, so a change reported during the rebuild sets it again
    // and is not lost.
    if (dirty.getAndSet(false)) {
      final float scale = animations[Property.SCALE.index].getValue();
      if (scale == 0F) {
        setVisibility(false);
      } else {
        setVisibility(true);
        final float transX = animations[Property.X.index].getValue();
        final float transY = animations[Property.Y.index].getValue();
        final float rotation = animations[Property.ROTATION.index].getValue();

        // Compute transformation matrix.
        Matrix.setIdentityM(matrix, 0);
        if (transX != 0F || transY != 0F) {
          Matrix.translateM(matrix, 0, transX, transY, 0F);
        }
        if (rotation != 0F) {
          // Rotation is held in radians and converted to the degrees Matrix.rotateM expects; the z
          // axis keeps the turn in the xy plane.
          Matrix.rotateM(matrix, 0, (float) Math.toDegrees(rotation), 0F, 0F, 1F);
        }
        if (scale != 1F) {
          Matrix.scaleM(matrix, 0, scale, scale, 1F);
        }

        // Forces the next render to push the rebuilt matrix.
        pushedMatrix = null;
      }
    }
  }

  protected boolean containsPoint(final float x, final float y) {
    return x >= -0.5F && x <= 0.5F && y >= -0.5F && y <= 0.5F;
  }

  private void setVisibility(boolean isVisible) {
    this.visible = isVisible;
  }
}
