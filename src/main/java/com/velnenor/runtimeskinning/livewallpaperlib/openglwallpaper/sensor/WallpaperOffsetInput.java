/*
 * Keeps the last offset passed to setOffset and writes it to the store on every apply; 0.5 is
 * reported until the first offset arrives.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sensor;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PropertyStore;

public class WallpaperOffsetInput extends InputSource {

    private float offset = 0.5f;

    public void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public void apply(PropertyStore store) {
        store.values(ArgumentType.WALLPAPER_OFFSET, offset);
    }
}
