/*
 * Copies seven drawable ids from R into public int constants: a _default and a _selected id for
 * each of disable, enable and home, plus one style icon id.
 */
package com.velnenor.runtimeskinning.livewallpaperlib;

/**
 * Drawable ids of the foreground notification, taken from the generated R.
 */
public final class DrawableIds {
    public static final int disable_default = R.drawable.disable_default;

    public static final int disable_selected = R.drawable.disable_selected;

    public static final int enable_default = R.drawable.enable_default;

    public static final int enable_selected = R.drawable.enable_selected;

    public static final int home_default = R.drawable.home_default;

    public static final int home_selected = R.drawable.home_selected;

    public static final int ic_style_white_24dp = R.drawable.ic_style_white_24dp;
}
