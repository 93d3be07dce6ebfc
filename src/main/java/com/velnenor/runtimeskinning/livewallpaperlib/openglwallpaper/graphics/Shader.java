/*
 * Builds a GL program from the vertex and fragment sources a subclass supplies, then feeds it
 * uniforms and vertex attributes keyed by ShaderAttribute. Each attribute gets one lazily made
 * UniformHandle whose location is looked up on first need and kept, so compile must have run, with
 * a current GL context, before any setter. Uniform setters keep a copy of the last uploaded value
 * and skip the GL call when the new value matches, while use counts calls so attribute handles can
 * drop their cache once per use.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

import android.opengl.GLES30;

/**
 * Simple Shader helper class.
 */
public abstract class Shader {

  private final UniformHandle[] handles;
  private int programId;
  /**
   * Incremented by use and read by UniformHandle as its version stamp.
   */
  int useCount;

  public Shader() {
    programId = -1;
    useCount = 0;
    handles = new UniformHandle[ShaderAttribute.values().length];
  }

  public void compile() {
    // create vertex and fragment shader
    final int[] shaders = {
        GLES30.glCreateShader(GLES30.GL_VERTEX_SHADER),
        GLES30.glCreateShader(GLES30.GL_FRAGMENT_SHADER)
    };

    // A negative handle throws an AssertionError instead of returning.
    checkHandle(shaders[0]);
    checkHandle(shaders[1]);

    // add the shaders
    GLES30.glShaderSource(shaders[0], getVertexShader());
    GLES30.glCompileShader(shaders[0]);

    GLES30.glShaderSource(shaders[1], getFragmentShader());
    GLES30.glCompileShader(shaders[1]);

    programId = checkHandle(GLES30.glCreateProgram());

    // Specify the vertex and fragment shaders
    GLES30.glAttachShader(programId, shaders[0]);
    GLES30.glAttachShader(programId, shaders[1]);
    GLES30.glLinkProgram(programId);
  }

  protected abstract String getVertexShader();

  protected abstract String getFragmentShader();

  public void use() {
    // new use
    useCount += 1;
    GLES30.glUseProgram(programId);
  }

  public void setUniformMatrix(final ShaderAttribute attribute, final float[] mat) {
    final UniformHandle handle = uniformHandle(attribute);
    final float[] cached = (float[]) handle.cached;
    if (cached != null) {
      if (sameFloats(cached, mat, 16)) {
        return;
      }
      // Copies into the cache instead of keeping mat, so a caller that reuses and edits its array
      // is still compared against what was really uploaded.
      System.arraycopy(mat, 0, cached, 0, 16);
    } else {
      handle.cached = mat.clone();
    }
    // Reached only when the value differs or nothing was cached; two calls with equal values
    // upload once.
    GLES30.glUniformMatrix4fv(handle.location, 1, false, mat, 0);
  }

  public void setUniformInts(final ShaderAttribute attribute, final int size, final int[] val) {
    final UniformHandle handle = uniformHandle(attribute);
    final int[] cached = (int[]) handle.cached;
    if (cached != null) {
      // Only the first size ints are compared; val and the cached array must both hold at least
      // size entries.
      if (sameInts(cached, val, size)) {
        return;
      }
      System.arraycopy(val, 0, cached, 0, size);
    } else {
      handle.cached = val.clone();
    }
    GLES30.glUniform1iv(handle.location, size, val, 0);
  }

  public void setAttribute(final ShaderAttribute attribute,
                           final int size, final int stride, final int offset, final int divisor) {
    final UniformHandle uniformHandle = attributeHandle(attribute);
    // A divisor of 0 advances the attribute per vertex and 1 per instance; offset is a byte offset
    // into the bound buffer.
    GLES30.glEnableVertexAttribArray(uniformHandle.location);
    GLES30.glVertexAttribPointer(uniformHandle.location, size,
        GLES30.GL_FLOAT, false, stride, offset);
    GLES30.glVertexAttribDivisor(uniformHandle.location, divisor);
  }

  public void setMatrixAttribute(final ShaderAttribute attribute,
                                 final int stride, final int offset, final int divisor) {
    final UniformHandle uniformHandle = attributeHandle(attribute);
    // A mat4 attribute takes four consecutive locations, one per column; each column is 4 floats
    // of 4 bytes, so with offset 0 the columns start at bytes 0, 16, 32 and 48.
    for (int i = 0; i < 4; i++) {
      GLES30.glEnableVertexAttribArray(uniformHandle.location + i);
      GLES30.glVertexAttribPointer(uniformHandle.location + i,
          4, GLES30.GL_FLOAT, false, stride, offset + (i * 4 * 4));
      GLES30.glVertexAttribDivisor(uniformHandle.location + i, divisor);
    }
  }

  private UniformHandle attributeHandle(final ShaderAttribute attribute) {
    final UniformHandle handle = handleFor(attribute, false);
    // A name absent from the linked program gives -1, which checkHandle turns into an
    // AssertionError.
    if (handle.location == null) {
      // resolve location
      handle.location = checkHandle(GLES30.glGetAttribLocation(programId, attribute.variableName));
    }
    return handle;
  }

  private UniformHandle uniformHandle(final ShaderAttribute attribute) {
    final UniformHandle handle = handleFor(attribute, true);
    if (handle.location == null) {
      // resolve location
      handle.location = checkHandle(GLES30.glGetUniformLocation(programId, attribute.variableName));
    }
    return handle;
  }

  private UniformHandle handleFor(final ShaderAttribute attribute, final boolean uniform) {
    final int index = attribute.ordinal();
    UniformHandle handle = handles[index];
    // handles is indexed by ordinal, so one attribute shares a handle whether looked up as uniform
    // or attribute; only attribute lookups clear the cache on a new use.
    if ((handle == null)) {
      handles[index] = new UniformHandle(this);
      handle = handles[index];
    } else if (!uniform && (handle.version != useCount)) {
      // drop the cached value for a new use
      handle.cached = null;
      handle.version = useCount;
    }
    return handle;
  }

  private int checkHandle(final int handle) {
    if (handle < 0) {
      throw new AssertionError("Handle for GPU data invalid");
    }

    return handle;
  }

  /**
   * Compares only the first length entries; both arrays must be at least that long.
   */
  private boolean sameFloats(final float[] fst, final float[] snd, final int length) {
    // both are same
    for (int i = 0; i < length; ++i) {
      if (fst[i] != snd[i]) {
        return false;
      }
    }
    return true;
  }

  private boolean sameInts(final int[] fst, final int[] snd, final int length) {
    // both are same
    for (int i = 0; i < length; ++i) {
      if (fst[i] != snd[i]) {
        return false;
      }
    }
    return true;
  }
}
