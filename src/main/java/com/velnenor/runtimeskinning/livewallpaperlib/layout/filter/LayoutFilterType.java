package com.velnenor.runtimeskinning.livewallpaperlib.layout.filter;

/**
 * The input a filter compares its value with. Its ordinal is the filterOn value in layout XML.
 */
public enum LayoutFilterType {
    /**
     * The order is fixed: inserting or reordering constants changes what stored filterOn values
     * mean.
     */
    APP_GROUP,
    APP_ID,
    APP_LAF_VERSION,
    STATE,
    THEME_FLAVOR
}
