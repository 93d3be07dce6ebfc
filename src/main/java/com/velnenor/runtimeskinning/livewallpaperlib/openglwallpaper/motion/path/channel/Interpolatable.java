package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel;

/**
 * Creates the channel that carries this object's kind of value to a target.
 */
public interface Interpolatable {
    Channel createChannel(ValueTarget target);
}
