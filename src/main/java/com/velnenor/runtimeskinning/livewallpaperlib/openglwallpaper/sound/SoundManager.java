/*
 * Registers sound players under integer ids and queues toggle and stop requests on one background
 * thread, so they run in order and callers never wait on media calls. An id is the player's
 * position in the list, given out in order of registration.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoundManager {


    private final List sounds = new ArrayList<>();
    protected final ExecutorService executor = Executors.newSingleThreadExecutor();

    public int addSoundFromResource(Context context, int resId) {
        return addPlayer(new SoundPlayer(context, resId));
    }

    public int addPlayer(SoundPlayer player) {
        sounds.add(player);

        // The first player gets id 0 and the second gets 1. Nothing is removed before release, so
        // an id stays valid until then.
        return sounds.size() - 1;
    }

    public void play(int id) {
        // Ids at or beyond the list size are ignored without an error.
        if (id < sounds.size()) {
            SoundPlayer player = (SoundPlayer) sounds.get(id);
            executor.execute(new TogglePlaybackTask(this, player));
        }
    }

    public void stop(int id) {
        if (id < sounds.size()) {
            SoundPlayer player = (SoundPlayer) sounds.get(id);
            executor.execute(new StopPlaybackTask(this, player));
        }
    }

    public void release() {
        executor.shutdown();
        Iterator it = sounds.iterator();
        while (it.hasNext()) {
            SoundPlayer soundPlayer = (SoundPlayer) it.next();
            soundPlayer.release();
        }
        // Once the list is cleared, later play or stop calls fail the size check and do nothing.
        sounds.clear();
    }

}
