/*
 * Checked exception with only a message, caught when creating a modifier fails.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion;

public class ModifierException extends Exception {
    public ModifierException(String message) {
        super(message);
    }
}
