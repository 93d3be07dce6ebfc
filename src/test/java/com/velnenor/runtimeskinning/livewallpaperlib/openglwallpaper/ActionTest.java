/*
 * Drives test_wallpaper through a WallpaperHost and checks its touch and lock actions: the sound's
 * MediaPlayer shadow moves between states, and the link opens as a new-task view intent. A second
 * test feeds errors to SoundPlayer's players and counts how many it creates. Every MediaPlayer the
 * code makes is collected through Robolectric's create listener, so players.get(n) is the n-th one
 * created. awaitState polls, because playback requests run on another thread.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.GlRecorder;
import com.velnenor.runtimeskinning.livewallpaperlib.R;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound.SoundPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * test_wallpaper plays its sound on a touch down on sprite 1 and stops it when the device locks;
 * a touch down on sprites 1 and 3 opens test://sprite/down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlRecorder.class)
public class ActionTest {
    /**
     * Filled by the create listener in creation order; JUnit makes a new instance per test, so
     * each test starts with an empty list.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Test
    public void soundActionPlaysRestartsAndStopsAndUrlActionOpensItsLink() throws InterruptedException {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        WallpaperHost host = new WallpaperHost(true);
        host.show(R.xml.test_layouts, 3);
        // The listener was set before show, so the first player created is the scene's sound.
        ShadowMediaPlayer sound = players.get(0);

        host.touch(MotionEvent.ACTION_DOWN, 270, 480);
        awaitState(sound, State.STARTED, 50);
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("test://sprite/down", link.getDataString());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        host.touch(MotionEvent.ACTION_UP, 270, 480);
        // Idling the main looper for 300 ms advances the shadow's position, so a position of at
        // least 300 shows the sound kept playing after the touch up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(sound.getCurrentPositionRaw() >= 300);
        host.touch(MotionEvent.ACTION_DOWN, 270, 480);
        // The position must drop back to at most 50, so the second touch down restarts the sound
        // rather than resuming it.
        awaitState(sound, State.STARTED, 50);

        host.wallpaper.renderer.setDeviceLocked(true);
        // The bound of 1000 only allows for the time played since the restart while the pause
        // travels to the player.
        awaitState(sound, State.PAUSED, 1000);
    }

    @Test
    public void soundPlayerRetriesInputAndTimeoutErrorsTwice() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        new SoundPlayer(RuntimeEnvironment.getApplication(), R.raw.tap);
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        players.get(1).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_TIMED_OUT);
        players.get(2).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        // An IO error and a timeout each create a new player, the third error does not: three
        // players in all, two retries.
        assertEquals(3, players.size());

        new SoundPlayer(RuntimeEnvironment.getApplication(), R.raw.tap);
        // A malformed-media error is not retried, so the count stays at four.
        players.get(3).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        assertEquals(4, players.size());
    }

    /**
     * Waits for the state at a position up to the given one: playback requests run on the sound
     * manager's own thread, the player's callbacks on the main looper.
     */
    private static void awaitState(ShadowMediaPlayer player, State state, int maxPosition)
            throws InterruptedException {
        // Up to 1000 rounds of 5 ms, each idling the main looper so the player's callbacks run; it
        // stops once the state matches and the position is within bounds, and the asserts below
        // report a timeout.
        for (int i = 0; i < 1000 && (player.getState() != state
                || player.getCurrentPositionRaw() > maxPosition); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(state, player.getState());
        assertTrue(player.getCurrentPositionRaw() <= maxPosition);
    }
}
