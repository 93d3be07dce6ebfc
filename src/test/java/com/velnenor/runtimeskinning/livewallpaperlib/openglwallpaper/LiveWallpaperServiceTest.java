/*
 * Starts the wallpaper service through WallpaperHost and checks the foreground wallpaper and the
 * choices in its notification. A notification button is simulated by broadcasting its action name
 * and idling the main looper. Each choice changes the host's ForegroundState, whether a
 * WallpaperSurfaceView2 window exists, and whether the engine's own view draws the sprites. The
 * stored choice is checked in the preferences and by a new host reading it back after the engine
 * is destroyed.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import static com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.ForegroundState.WindowUsage.ACTIVELY_USED;
import static com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.ForegroundState.WindowUsage.NOT_USED;
import static com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.ForegroundState.WindowUsage.NO_WINDOW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.velnenor.runtimeskinning.livewallpaperlib.GlRecorder;
import com.velnenor.runtimeskinning.livewallpaperlib.R;
import com.velnenor.runtimeskinning.livewallpaperlib.util.WallpaperOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlRecorder.class)
public class LiveWallpaperServiceTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void serviceStartsTheEngineWhichDrawsTheForegroundWallpaper() throws InterruptedException {
        WallpaperHost host = new WallpaperHost(false);

        host.untilDrawn(1);

        float[] sprite = GlRecorder.sprites.get(0);
        // The first sprite sits at the origin, and index 24 equals 64 px divided by the 1920 px
        // height.
        assertEquals(0f, sprite[12], 0f);
        assertEquals(0f, sprite[13], 0f);
        assertEquals(64f / 1920, sprite[24], 1e-6f);
    }

    @Test
    public void notificationChoicesSetTheForegroundStateAndAreStored() throws InterruptedException {
        WallpaperHost host = new WallpaperHost(true);
        host.untilDrawn(1);
        host.engine.onVisibilityChanged(true);
        // Visible with the default home-screen choice: the foreground has its own window and the
        // background is visible.
        assertForeground(host, ACTIVELY_USED, true, ForegroundMode.ENABLED_IN_HOME);

        choose("actionDisableForeground");
        assertForeground(host, NO_WINDOW, false, ForegroundMode.DISABLED);
        // Disabling removes every window, the overlay included.
        assertEquals(0, WallpaperHost.windows().size());

        choose("actionEnableHomeForeground");
        host.engine.onVisibilityChanged(false);
        // In home-screen mode, a wallpaper that is not visible leaves the window unused.
        assertForeground(host, NOT_USED, false, ForegroundMode.ENABLED_IN_HOME);

        choose("actionEnableForeground");
        assertForeground(host, ACTIVELY_USED, false, ForegroundMode.ENABLED);
        // Notification 9's title offers to disable, since the foreground is now enabled.
        Notification notification = shadowOf((NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9);
        assertEquals(context.getString(R.string.foreground_notification_disable_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
        // The choice is stored as its ordinal under foregroundEnabledState.
        assertEquals(ForegroundMode.ENABLED.ordinal(), PreferenceManager
                .getDefaultSharedPreferences(context).getInt("foregroundEnabledState", -1));

        host.engine.onDestroy();
        // A new host reads the stored choice back after the engine is destroyed.
        assertEquals(ForegroundMode.ENABLED, new WallpaperHost(true).wallpaper.usageState.userChoice);
    }

    @Test
    public void systemUiCoveringTheScreenTakesTheForegroundWindowOutOfUse() throws InterruptedException {
        WallpaperHost host = new WallpaperHost(true);
        host.untilDrawn(1);
        choose("actionEnableForeground");
        assertForeground(host, ACTIVELY_USED, false, ForegroundMode.ENABLED);

        // A fullscreen system UI flag on the overlay takes the window out of use; clearing the
        // flags puts it back in use.
        overlay().dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertForeground(host, NOT_USED, false, ForegroundMode.ENABLED);

        overlay().dispatchSystemUiVisibilityChanged(0);
        assertForeground(host, ACTIVELY_USED, false, ForegroundMode.ENABLED);
    }

    /**
     * sendBroadcast only queues delivery; idling the main looper runs the receivers before the
     * asserts.
     */
    private void choose(String action) {
        context.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the overlay among the host's window views, and fails the test when there is none.
     */
    private static View overlay() {
        for (View view : WallpaperHost.windows()) {
            if (view instanceof WallpaperOverlayView) {
                return view;
            }
        }
        throw new AssertionError("no overlay view");
    }

    /**
     * Checks the state, whether the foreground has its own window, and whether the wallpaper view
     * draws it instead.
     */
    private static void assertForeground(WallpaperHost host, ForegroundState.WindowUsage usage,
                                         boolean backgroundVisible, ForegroundMode choice) {
        assertEquals(new ForegroundState(usage, backgroundVisible, choice), host.wallpaper.usageState);
        boolean ownWindow = false;
        for (View view : WallpaperHost.windows()) {
            // Any WallpaperSurfaceView2 among the windows counts as the foreground's own window.
            ownWindow |= view instanceof WallpaperSurfaceView2;
        }
        assertEquals(usage == ACTIVELY_USED, ownWindow);
        // Clears the record and draws one frame on the engine's view; sprites must appear only
        // when the foreground is not actively used, so exactly one of the two draws it.
        GlRecorder.sprites.clear();
        host.engine.view.onDrawFrame(null);
        assertEquals(usage != ACTIVELY_USED, !GlRecorder.sprites.isEmpty());
    }
}
