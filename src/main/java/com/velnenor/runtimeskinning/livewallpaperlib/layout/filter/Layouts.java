package com.velnenor.runtimeskinning.livewallpaperlib.layout.filter;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

/**
 * The root of a parsed layouts file: its filters choose a layout, else the default one.
 */
public class Layouts extends LayoutFilter {

    public Layouts(int defaultLayout) {
        super(null, null, defaultLayout);
    }

    /**
     * Only the app id can be read from a context; filters on any other input never match.
     */
    public int select(Context context) {
        Map inputs = new EnumMap(LayoutFilterType.class);
        // The package name is the only input filled in, so filters on group, version, state or
        // theme flavor find nothing to compare with.
        inputs.put(LayoutFilterType.APP_ID, context.getPackageName());
        return resolveResourceId(inputs);
    }
}
