/*
 * Opens a fixed Uri in whichever activity handles ACTION_VIEW when the action is activated;
 * deactivation does nothing.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velnenor.runtimeskinning.livewallpaperlib.util.CompatUtils;

public class UrlAction extends Action {
    private final Uri uri;
    private final Context context;

    public UrlAction(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void onActivate() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a Context that
            // is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CompatUtils.logError("Could not open url.", e);
        }
    }

    @Override
    public void onDeactivate() {
    }
}
