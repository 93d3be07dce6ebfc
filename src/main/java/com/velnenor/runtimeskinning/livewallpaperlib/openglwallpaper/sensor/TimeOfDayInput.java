package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sensor;

import android.os.SystemClock;
import android.text.format.DateUtils;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PropertyStore;

import java.util.Calendar;

/**
 * An InputSource that provides the time of day, relative to local time. The source updates
 * at most once per second with the resulting values being extrapolated in between updates.
 * The source updates at apply call.
 */
public class TimeOfDayInput extends InputSource {

    private final Calendar calendar = Calendar.getInstance();
    private long timeMillis;
    /**
     * Starting at -1000 makes the first apply read the calendar right away.
     */
    private long lastUpdate = -1000;

    @Override
    public void apply(PropertyStore store) {
        long now = SystemClock.uptimeMillis();
        long delta = now - lastUpdate;
        // Example: with lastUpdate at 5000 and now at 5600, the time is extrapolated as timeMillis
        // plus 600.
        if (delta > 1000) {
            // Read the calendar at most once per second.
            lastUpdate = now;
            calendar.setTimeInMillis(System.currentTimeMillis());
            timeMillis = calendar.get(Calendar.HOUR_OF_DAY) * 60L * 60L * 1000L;
            timeMillis += calendar.get(Calendar.MINUTE) * 60L * 1000L;
            timeMillis += calendar.get(Calendar.SECOND) * 1000L;
            timeMillis += calendar.get(Calendar.MILLISECOND);

            // Stored as a fraction of the day. For example, 12:00 gives 0.5.
            store.values(ArgumentType.TIME_OF_DAY, timeMillis / (float)DateUtils.DAY_IN_MILLIS);
        } else {
            // Extrapolate using previous read from calendar.
            long tod = delta + timeMillis;
            store.values(ArgumentType.TIME_OF_DAY, tod / (float)DateUtils.DAY_IN_MILLIS);
        }
    }
}
