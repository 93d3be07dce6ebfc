/*
 * Builds the GLSL source for a textured sprite shader, replacing each placeholder name with the
 * matching ShaderAttribute variable name. The vertex shader scales a unit quad by the texture
 * region and scale, then transforms it by the world and view-projection matrices. The fragment
 * shader picks one sampler from an array by a per-vertex index and multiplies its color by the
 * vertex alpha.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

public class TextureShader extends Shader {

    private int maxTextures = 0;

    public TextureShader(int maxTextures) {
        // Sets the length of the sampler array in the fragment shader, so every ATTRIBUTE_TEXTURE
        // index must stay below it.
        this.maxTextures = maxTextures;
    }

    @Override
    protected String getVertexShader() {
        // The quad point is coords times region.zw plus region.xy; for example, coords (1,1) with
        // region (0.1,0.1,0.5,0.5) give (0.6,0.6) before the scale is applied. ATTRIBUTE_TEXTURE
        // must be replaced last, because it is a prefix of the _UV, _SCALE and _REGION names.
        return ("precision mediump float;\n"
                + "uniform mat4 UNIFORM_VP_MATRIX;\n"
                + "attribute mat4 ATTRIBUTE_WORLD_MATRIX;\n"
                + "attribute vec4 ATTRIBUTE_TEXTURE_UV; \n"
                + "attribute vec2 ATTRIBUTE_TEXTURE_SCALE; \n"
                + "attribute vec4 ATTRIBUTE_COLOR; \n"
                + "attribute vec4 ATTRIBUTE_COORDS;\n"
                + "attribute vec2 ATTRIBUTE_TEX_COORDS;\n"
                + "attribute vec4 ATTRIBUTE_TEXTURE_REGION;\n"
                + "attribute float ATTRIBUTE_TEXTURE;\n"
                + "varying vec2 vTexCoord;\n"
                + "varying vec4 color;\n"
                + "varying float texture;\n"
                + "void main() {\n"
                + "   vec2 pos = (ATTRIBUTE_COORDS.xy * ATTRIBUTE_TEXTURE_REGION.zw) + \n"
                + "              ATTRIBUTE_TEXTURE_REGION.xy; \n"
                + "   gl_Position = UNIFORM_VP_MATRIX * \n"
                + "                 (ATTRIBUTE_WORLD_MATRIX * \n"
                + "                       vec4(pos * ATTRIBUTE_TEXTURE_SCALE, \n"
                + "                       ATTRIBUTE_COORDS.zw));\n"
                + "   color = ATTRIBUTE_COLOR;\n"
                + "   vTexCoord = vec2( ATTRIBUTE_TEXTURE_UV.x + ATTRIBUTE_TEXTURE_UV.z * ATTRIBUTE_TEX_COORDS.x,       ATTRIBUTE_TEXTURE_UV.y + ATTRIBUTE_TEXTURE_UV.w * ATTRIBUTE_TEX_COORDS.y);\n"
                + "   texture = ATTRIBUTE_TEXTURE;\n"
                + "}")
                .replace("ATTRIBUTE_COORDS", ShaderAttribute.ATTRIBUTE_COORDS.variableName)
                .replace("ATTRIBUTE_TEX_COORDS",
                        ShaderAttribute.ATTRIBUTE_TEX_COORDS.variableName)
                .replace("UNIFORM_VP_MATRIX",
                        ShaderAttribute.UNIFORM_VP_MATRIX.variableName)
                .replace("ATTRIBUTE_WORLD_MATRIX",
                        ShaderAttribute.ATTRIBUTE_WORLD_MATRIX.variableName)
                .replace("ATTRIBUTE_TEXTURE_SCALE",
                        ShaderAttribute.ATTRIBUTE_TEXTURE_SCALE.variableName)
                .replace("ATTRIBUTE_TEXTURE_UV",
                        ShaderAttribute.ATTRIBUTE_TEXTURE_UV.variableName)
                .replace("ATTRIBUTE_TEXTURE_REGION",
                        ShaderAttribute.ATTRIBUTE_TEXTURE_REGION.variableName)
                .replace("ATTRIBUTE_COLOR", ShaderAttribute.ATTRIBUTE_COLOR.variableName)
                .replace("ATTRIBUTE_TEXTURE", ShaderAttribute.ATTRIBUTE_TEXTURE.variableName);
    }

    @Override
    protected String getFragmentShader() {
        // int(texture) truncates the interpolated index, and only the alpha of the vertex color is
        // used, as a multiplier on the sampled color.
        return ("precision mediump float;\n"
                + "uniform sampler2D UNIFORM_TEXTURES[MAX_TEXTURES];\n"
                + "varying vec2 vTexCoord;\n"
                + "varying vec4 color;\n"
                + "varying float texture;\n"
                + "void main() {\n"
                + "   gl_FragColor = texture2D(UNIFORM_TEXTURES[int(texture)], vTexCoord) * color.a;\n"
                + "}\n")
                .replace("UNIFORM_TEXTURES", ShaderAttribute.UNIFORM_TEXTURES.variableName)
                .replace("MAX_TEXTURES", Integer.toString(maxTextures));
    }

}
