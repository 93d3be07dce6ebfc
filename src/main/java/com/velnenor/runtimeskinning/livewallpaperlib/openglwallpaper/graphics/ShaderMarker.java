/*
 * Declares an empty package-private class with no members.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

class ShaderMarker {}
