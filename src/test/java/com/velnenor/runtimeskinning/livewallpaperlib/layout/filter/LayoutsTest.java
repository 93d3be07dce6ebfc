package com.velnenor.runtimeskinning.livewallpaperlib.layout.filter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.velnenor.runtimeskinning.livewallpaperlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * test_layouts tries, in order, a filter on an input a context cannot tell, one on another
     * app, one on this app whose only child does not match and which names no layout, and then
     * the one that picks test_wallpaper.
     */
    @Test
    public void layoutsFilePicksTheLayoutWhoseFilterMatchesThePackageElseItsDefault() {
        // test_layouts must get past its three earlier filters to reach test_wallpaper.
        assertEquals(R.xml.test_wallpaper,
                LayoutXmlParser.parse(context, R.xml.test_layouts).select(context));
        // test_layouts_other is expected to fall back to its default layout.
        assertEquals(R.xml.test_wallpaper_b,
                LayoutXmlParser.parse(context, R.xml.test_layouts_other).select(context));
    }

    @Test(expected = IllegalArgumentException.class)
    public void filterWithoutAnInputIsRejected() {
        // Parsing alone must throw. select is never reached.
        LayoutXmlParser.parse(context, R.xml.test_layouts_invalid);
    }
}
