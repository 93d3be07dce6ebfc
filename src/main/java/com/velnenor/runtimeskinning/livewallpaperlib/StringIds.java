/*
 * Copies four string ids from R into public int constants: a title and a body for the disable
 * notification and a title and a body for the enable one.
 */
package com.velnenor.runtimeskinning.livewallpaperlib;

/**
 * String ids of the foreground notification, taken from the generated R.
 */
public final class StringIds {
    public static final int foreground_notification_disable_body = R.string.foreground_notification_disable_body;

    public static final int foreground_notification_disable_title = R.string.foreground_notification_disable_title;

    public static final int foreground_notification_enable_body = R.string.foreground_notification_enable_body;

    public static final int foreground_notification_enable_title = R.string.foreground_notification_enable_title;
}
