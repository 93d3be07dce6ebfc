/*
 * Base for animators. channelFor builds one ValueTarget per ModifierMode through createChannel on
 * first request and returns that same instance afterwards. tick runs onSettled during a short
 * countdown that restart arms.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ModifierMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel.ValueTarget;

import java.util.EnumMap;
import java.util.Map;

abstract class AbstractAnimator implements Animator {
    private final Map channels = new EnumMap<>(ModifierMode.class);

    private int frames;

    @Override
    public void tick() {
        if (frames > 0) {
            frames--;
            onSettled();
        }
    }

    protected void restart() {
        // Arms two settle passes. The next two tick calls each decrement the count and call
        // onSettled; later ticks do nothing until restart runs again.
        frames = 2;
    }

    @Override
    public ValueTarget channelFor(ModifierMode mode) {
        ValueTarget target = (ValueTarget) channels.get(mode);
        if (target == null) {
            target = createChannel(mode);
            channels.put(mode, target);
        }
        return target;
    }

    protected abstract ValueTarget createChannel(ModifierMode mode);
    protected abstract void onSettled();
}
