/*
 * SoundManager.play queues this on its single worker thread, where it starts or restarts one
 * player. The manager field is only stored.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound;

class TogglePlaybackTask implements Runnable {
    final SoundManager manager;
    final SoundPlayer player;

    TogglePlaybackTask(SoundManager manager, SoundPlayer player) {
        this.manager = manager;
        this.player = player;
    }

    @Override
    public void run() {
        player.togglePlayback();
    }
}
