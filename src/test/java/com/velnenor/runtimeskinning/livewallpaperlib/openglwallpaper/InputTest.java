/*
 * Checks that wallpaper inputs reach the sprites of test_inputs and that their sources stop once
 * nothing reads them. The first test sends a gravity event, a battery broadcast and an offset
 * through Robolectric shadows, renders frames and reads translations and a rotation from
 * GlRecorder. After a touch down it checks that the sensor listener and the battery receiver are
 * gone. The second drives WallpaperParameters directly: a mask set before start registers nothing,
 * while the same mask set after start does.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.GlRecorder;
import com.velnenor.runtimeskinning.livewallpaperlib.R;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sensor.WallpaperParameters;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * test_inputs, on a frame two screens wide: sprite 1 follows the tilt, sprite 2 the battery level,
 * sprite 3 the time of day and sprite 4 the wallpaper offset; a touch down stops the first two.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlRecorder.class)
public class InputTest {
    /**
     * World units per pixel: the world rectangle is 1 high, and the surface here is 1920 px high.
     */
    private static final float PIXEL = 1f / 1920;
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Used as a template: the test copies it to add a level, and asks the shadow whether a
     * receiver still matches it.
     */
    private final Intent batteryChanged = new Intent(Intent.ACTION_BATTERY_CHANGED);
    private ShadowSensorManager sensors;

    @Before
    public void addGravitySensor() {
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // Without this the shadow sensor manager has no gravity sensor for the tilt source to
        // register on.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
    }

    @Test
    public void inputsFeedTheModifiersThatReadThemAndStopWhenNothingDoes() throws InterruptedException {
        WallpaperHost host = new WallpaperHost(true);
        host.show(R.xml.test_layouts_inputs, 4);

        // Gravity with x at minus half of g and z at g: the tilt the first assertion reads back as
        // 270 px on sprite 1.
        SensorEvent gravity = SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY))
                .setValues(new float[] {-9.82f / 2, 0f, 9.82f}).build();
        sensors.sendSensorEventToListeners(gravity);
        context.sendBroadcast(new Intent(batteryChanged).putExtra(BatteryManager.EXTRA_LEVEL, 50));
        host.engine.onOffsetsChanged(0.25f, 0f, 0f, 0f, 0, 0);
        host.frames(3);

        // Per GlRecorder, index 12 holds the x translation and 13 the y; sprite 2's 480 px comes
        // from the battery level of 50.
        assertEquals(270 * PIXEL, GlRecorder.sprites.get(0)[12], 1e-5f);
        assertEquals(480 * PIXEL, GlRecorder.sprites.get(1)[13], 1e-5f);
        Calendar now = Calendar.getInstance();
        float dayFraction = (now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60
                + now.get(Calendar.SECOND)) / 86400f;
        float[] rotated = GlRecorder.sprites.get(2);
        // The world matrix's first two floats are the cosine and sine of the rotation, so atan2
        // returns the angle; 0.001 of a day allows about 86 s between the frame and the clock
        // read.
        assertEquals(dayFraction, (float) Math.atan2(rotated[1], rotated[0]), 0.001f);
        // Relative: a quarter of the frame's extra screen width, 1080 of 1920 px, to the left.
        assertEquals(-0.25f * 1080 * PIXEL, GlRecorder.sprites.get(3)[12], 1e-5f);

        // Stopping sprites 1 and 2 leaves no modifier reading tilt or battery, so both sources
        // must be released.
        host.touch(MotionEvent.ACTION_DOWN, 540, 100);
        host.frames(3);
        assertTrue(sensors.getListeners().isEmpty());
        assertFalse(shadowOf(context).hasReceiverForIntent(batteryChanged));
    }

    @Test
    public void inputSourcesFollowTheEnabledMaskWhileRunning() {
        WallpaperParameters parameters = new WallpaperParameters(context);
        parameters.setEnabledMask(ArgumentType.TILT_X.getFlag());
        parameters.start();
        // Set before start, the mask has registered no sensor listener yet.
        assertTrue(sensors.getListeners().isEmpty());

        // TILT_X alone starts the source that gives both tilts.
        parameters.setEnabledMask(ArgumentType.TILT_X.getFlag());
        assertEquals(1, sensors.getListeners().size());
        // The battery source adds its receiver without a second sensor listener.
        parameters.enable(ArgumentType.BATTERY_LEVEL);
        assertTrue(shadowOf(context).hasReceiverForIntent(batteryChanged));
        assertEquals(1, sensors.getListeners().size());

        // A zero mask stops every running source.
        parameters.setEnabledMask(0);
        assertTrue(sensors.getListeners().isEmpty());
        assertFalse(shadowOf(context).hasReceiverForIntent(batteryChanged));
    }
}
