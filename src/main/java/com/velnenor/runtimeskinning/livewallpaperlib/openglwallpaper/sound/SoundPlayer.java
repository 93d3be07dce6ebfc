/*
 * Wraps one MediaPlayer for a raw resource and plays it as a restartable one-shot sound. The
 * player is prepared asynchronously during construction. A play request that arrives before
 * preparation sets a pending flag, and onPrepared starts playback when it sees that flag.
 * Restarting a playing sound pauses it, seeks to zero and waits for the seek to finish, which
 * re-enters onPrepared. An I/O or timeout error rebuilds the player, up to two times.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.velnenor.runtimeskinning.livewallpaperlib.util.CompatUtils;

import java.io.IOException;

public class SoundPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener {

    private final Context context;
    private final int rawResId;
    private MediaPlayer mediaPlayer;
    /**
     * False while preparation or a seek is still running, so start is only called directly when
     * this is true.
     */
    private boolean prepared = false;
    private boolean playPending = false;
    private int retryCount = 0;

    public SoundPlayer(Context context, int rawResId) {
        this.context = context;
        this.rawResId = rawResId;
        mediaPlayer = createMediaPlayer();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public synchronized void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        if (playPending) {
            this.mediaPlayer.start();
            playPending = false;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // A finished seek counts as ready again, so a start that togglePlayback deferred happens
        // here.
        onPrepared(mediaPlayer);
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        mp.release();
        // Only I/O and timeout errors are retried, at most twice
        if (retryCount >= 2 || (extra != MediaPlayer.MEDIA_ERROR_IO
                && extra != MediaPlayer.MEDIA_ERROR_TIMED_OUT)) {
            // With no player left, togglePlayback and stop return at once from then on.
            mediaPlayer = null;
            return false;
        }
        mediaPlayer = createMediaPlayer();
        retryCount++;
        // Returning false lets MediaPlayer go on to call its completion listener, and none is set
        // here.
        return false;
    }

    public synchronized void togglePlayback() {
        if (mediaPlayer == null) {
            return;
        }

        if (prepared) {
            if (mediaPlayer.isPlaying()) {
                // Rewind and restart once the seek has completed
                mediaPlayer.pause();
                seekTo(0);
                playPending = true;
                return;
            }
            mediaPlayer.start();
            return;
        }
        // The player is not ready yet, so the request is remembered for onPrepared.
        playPending = true;
    }

    public synchronized void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                seekTo(0);
            }
            // Cancels a start that is still waiting on preparation or on a seek.
            playPending = false;
        }
    }

    private void seekTo(int position) {
        mediaPlayer.seekTo(position);
        // Readiness is restored only when onSeekComplete fires.
        prepared = false;
    }

    private MediaPlayer createMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        player.setAudioSessionId(0);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnErrorListener(this);
        player.setLooping(false);
        // setSource already releases the player when it fails, so here only the reference is
        // dropped, and the SoundPlayer stays silent.
        if (!setSource(player)) {
            player = null;
        } else {
            player.prepareAsync();
        }
        return player;
    }

    protected boolean setSource(MediaPlayer mediaPlayer) {
        // try-with-resources closes the descriptor after setDataSource. The offset and length pick
        // out the resource's bytes within the file the descriptor opens.
        try (AssetFileDescriptor afd = this.context.getResources().openRawResourceFd(this.rawResId)) {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            return true;
        } catch (IOException | IllegalStateException e) {
            CompatUtils.logError("SoundPlayer error", e);
            mediaPlayer.release();
            return false;
        }
    }
}
