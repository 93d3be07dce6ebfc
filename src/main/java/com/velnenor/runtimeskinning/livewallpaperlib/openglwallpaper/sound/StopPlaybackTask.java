/*
 * SoundManager.stop queues this on its single worker thread, where it stops one player. The
 * manager field is only stored.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound;

class StopPlaybackTask implements Runnable {
    final SoundManager manager;
    final SoundPlayer player;

    StopPlaybackTask(SoundManager manager, SoundPlayer player) {
        this.manager = manager;
        this.player = player;
    }

    @Override
    public void run() {
        player.stop();
    }
}
