/*
 * Lets the user pick one of three foreground modes from a notification, and keeps the pick in the
 * default shared preferences. The constructor restores the stored mode into the
 * ForegroundStateController. The owner then calls updateNotification with each new
 * ForegroundState, and the notification is rebuilt when the user choice changes. Taps come back as
 * broadcasts to this same receiver, which passes the new mode to the controller and saves it. The
 * receiver is registered only while the notification is live, and hideNotification or a dismiss
 * ends that.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.velnenor.runtimeskinning.livewallpaperlib.DrawableIds;
import com.velnenor.runtimeskinning.livewallpaperlib.LayoutIds;
import com.velnenor.runtimeskinning.livewallpaperlib.ResourceIds;
import com.velnenor.runtimeskinning.livewallpaperlib.StringIds;

/**
 * Shows a notification that lets the user choose when the foreground is
 * enabled, and stores that choice in the shared preferences.
 */
public class ForegroundNotifier extends BroadcastReceiver {

    private final Context context;

    private final ForegroundStateController stateSink;

    /**
     * Null until the first update, so the first call with a non-null choice always builds the
     * notification.
     */
    private ForegroundMode currentState;

    /**
     * Tracks the receiver registration so setRegistered never registers or unregisters twice.
     */
    private boolean registered;

    /**
     * Gates updateNotification. Only the constructor sets it true, and dismissal or
     * hideNotification clear it.
     */
    private boolean notificationShown;

    public ForegroundNotifier(Context context, ForegroundStateController stateSink) {
        this.context = context;
        this.stateSink = stateSink;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ForegroundMode defaultValue = ForegroundMode.ENABLED_IN_HOME;
        // The mode is stored as its ordinal. Values outside the enum's range fall back to
        // ENABLED_IN_HOME.
        int type = prefs.getInt("foregroundEnabledState", defaultValue.ordinal());
        if (type >= 0 && type < ForegroundMode.values().length) {
            this.stateSink.setUserChoice(ForegroundMode.values()[type]);
        } else {
            this.stateSink.setUserChoice(defaultValue);
        }
        // True only when the flag was not yet stored, so the notification is offered on the first
        // construction for these preferences. The flag is then written, so later constructions
        // leave it off.
        notificationShown = !prefs.getBoolean("hasShownNotification", false);
        if (notificationShown) {
            setRegistered(true);
            prefs.edit().putBoolean("hasShownNotification", true).apply();
        }
    }

    public void updateNotification(ForegroundState state) {
        // Skips rebuilding when the choice is unchanged, so state changes that only touch
        // visibility or window use do not re-post the notification.
        if (notificationShown && currentState != state.userChoice) {
            // Each button starts unselected, and the branch below swaps in the selected drawable
            // for the current choice.
            int disableImage = DrawableIds.disable_default;
            int enableHomeImage = DrawableIds.home_default;
            int enableImage = DrawableIds.enable_default;
            int titleRes;
            int descriptionRes;

            currentState = state.userChoice;
            // ENABLED gets the disable text. Every other mode gets the enable text: DISABLED
            // highlights the disable button, and any remaining mode highlights the home button.
            if (currentState == ForegroundMode.ENABLED) {
                titleRes = StringIds.foreground_notification_disable_title;
                descriptionRes = StringIds.foreground_notification_disable_body;
                enableImage = DrawableIds.enable_selected;
            } else {
                if (currentState == ForegroundMode.DISABLED) {
                    disableImage = DrawableIds.disable_selected;
                } else {
                    enableHomeImage = DrawableIds.home_selected;
                }

                titleRes = StringIds.foreground_notification_enable_title;
                descriptionRes = StringIds.foreground_notification_enable_body;
            }

            // All four intents use request code 0 but differ by action, which is enough for the
            // system to keep them as separate pending intents.
            PendingIntent disableIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent("actionDisableForeground"),
                    0);
            PendingIntent enableIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent("actionEnableForeground"),
                    0);
            PendingIntent enableHomeIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent("actionEnableHomeForeground"),
                    0);
            PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent("actionDismissNotification"),
                    0);

            // The three-button layout becomes the expanded view; the collapsed view shows only the
            // plain title and text.
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    LayoutIds.notification_foreground);
            rv.setTextViewText(ResourceIds.notification_foreground_title, context.
                    getString(titleRes));
            rv.setTextViewText(ResourceIds.notification_foreground_body, context.
                    getString(descriptionRes));
            rv.setImageViewResource(ResourceIds.notification_foreground_disable, disableImage);
            rv.setImageViewResource(ResourceIds.notification_foreground_enable_home,
                    enableHomeImage);
            rv.setImageViewResource(ResourceIds.notification_foreground_enable, enableImage);
            rv.setOnClickPendingIntent(ResourceIds.notification_foreground_disable,
                    disableIntent);
            rv.setOnClickPendingIntent(ResourceIds.notification_foreground_enable,
                    enableIntent);
            rv.setOnClickPendingIntent(ResourceIds.notification_foreground_enable_home,
                    enableHomeIntent);

            // Minimum priority and no auto-cancel. The delete intent reports a swipe-away to this
            // receiver as actionDismissNotification.
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(DrawableIds.ic_style_white_24dp)
                    .setContentTitle(context.getString(titleRes))
                    .setContentText(context.getString(descriptionRes))
                    .setPriority(Notification.PRIORITY_MIN)
                    .setDeleteIntent(deleteIntent)
                    .setAutoCancel(false)
                    .build();
            notification.bigContentView = rv;

            NotificationManager manager = (NotificationManager) context.
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // hideNotification cancels the same id, and posting again with it replaces the earlier
            // notification.
            manager.notify(9, notification);
        }
    }

    /**
     * Unregisters and stops further updates before removing the notification. The stored mode is
     * kept.
     */
    public void hideNotification() {
        setRegistered(false);
        notificationShown = false;
        NotificationManager manager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(9);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so each
     * call is first compared with the current flag.
     */
    private void setRegistered(boolean registered) {
        if (this.registered != registered) {
            this.registered = registered;
            if (this.registered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("actionDisableForeground");
                filter.addAction("actionEnableForeground");
                filter.addAction("actionEnableHomeForeground");
                filter.addAction("actionDismissNotification");
                context.registerReceiver(this, filter);
            } else {
                context.unregisterReceiver(this);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Each choice is applied to the controller and then persisted, so the constructor restores
        // it next time.
        switch (action) {
            case "actionEnableForeground":
                ForegroundMode showType = ForegroundMode.ENABLED;
                stateSink.setUserChoice(showType);
                saveState(showType);
                break;
            case "actionEnableHomeForeground":
                showType = ForegroundMode.ENABLED_IN_HOME;
                stateSink.setUserChoice(showType);
                saveState(showType);
                break;
            // Dismissal only stops listening and updating; the user choice stays as it was.
            case "actionDismissNotification":
                setRegistered(false);
                notificationShown = false;
                break;
            // actionDisableForeground lands here, as does any other action that reaches this
            // receiver.
            default:
                showType = ForegroundMode.DISABLED;
                stateSink.setUserChoice(showType);
                saveState(showType);
                break;
        }
    }

    private void saveState(ForegroundMode state) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("foregroundEnabledState", state.ordinal()).apply();
    }
}
