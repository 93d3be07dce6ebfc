/*
 * Registers a sound once, at construction, from a resource id through the given SoundManager.
 * Activation plays that sound and deactivation stops it, both using the id the manager returned.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action;

import android.content.Context;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound.SoundManager;

public class SoundAction extends Action {
    private final SoundManager player;
    private final int soundId;

    public SoundAction(Context context, int resId, SoundManager soundPlayer) {
        player = soundPlayer;
        soundId = player.addSoundFromResource(context, resId);
    }

    @Override
    public synchronized void onActivate() {
        player.play(soundId);
    }

    @Override
    public synchronized void onDeactivate() {
        player.stop(soundId);
    }
}
