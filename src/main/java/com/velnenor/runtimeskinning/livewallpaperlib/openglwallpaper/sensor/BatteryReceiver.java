/*
 * Receives battery-change broadcasts and stores the charge level in the owning BatteryLevelInput,
 * whose apply later reads that field.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {
    final BatteryLevelInput owner;

    BatteryReceiver(BatteryLevelInput owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A level extra of 73 becomes 0.73, and a missing extra gives 0.
        owner.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / 100f;
    }
}
