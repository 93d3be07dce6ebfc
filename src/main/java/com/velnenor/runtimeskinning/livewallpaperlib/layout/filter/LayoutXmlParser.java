/*
 * Builds a Layouts tree from an XML resource in one pull-parser pass. A Layouts start tag creates
 * the root with its default layout. Each Filter start tag becomes a LayoutFilter that is attached
 * to the element on top of a stack and then pushed, and its end tag pops it. Other tags are
 * skipped, and the root is never popped.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.layout.filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;

import com.velnenor.runtimeskinning.livewallpaperlib.StyleableIds;
import com.velnenor.runtimeskinning.livewallpaperlib.util.CompatUtils;

import java.io.IOException;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses layout specification XML resources. These XML files specify
 * mappings between input parameters and resource ids.
 */
public class LayoutXmlParser {

    public static Layouts parse(Context ctx, int resId) {
        Layouts layouts = null;
        try (XmlResourceParser parser = ctx.getResources().getXml(resId)) {
            // The top is always the innermost open element, so a Filter attaches to the element
            // whose tags enclose it.
            Stack elementStack = new Stack();
            int eventType;
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG || eventType == XmlPullParser.END_TAG) {
                    switch (parser.getName()) {
                        case "Layouts":
                            if (eventType == XmlPullParser.START_TAG) {
                                TypedArray typedArray = ctx.obtainStyledAttributes(parser,
                                        StyleableIds.Layouts);
                                // A missing defaultLayout attribute yields 0.
                                int defaultLayout = typedArray.getResourceId(StyleableIds.Layouts_defaultLayout, 0);
                                typedArray.recycle();
                                layouts = new Layouts(defaultLayout);
                                elementStack.add(layouts);
                            }
                            break;

                        case "Filter":
                            if (eventType == XmlPullParser.START_TAG) {
                                TypedArray typedArray = ctx.obtainStyledAttributes(parser,
                                        StyleableIds.Filter);
                                // -1 marks a missing filterOn attribute. Otherwise the int is used
                                // as an ordinal of LayoutFilterType, so 0 selects its first
                                // constant.
                                int filterType = typedArray.getInt(StyleableIds.Filter_filterOn, -1);
                                String filterValue = typedArray.getString(StyleableIds.Filter_filterValue);
                                int returnValue = typedArray.getResourceId(StyleableIds.Filter_returnValue, 0);
                                typedArray.recycle();

                                // This exception is not caught below, so it leaves parse and
                                // reaches the caller.
                                if (filterType == -1) {
                                    throw new IllegalArgumentException("Invalid index for LayoutFilterType");
                                }
                                LayoutFilter filter = new LayoutFilter(LayoutFilterType.values()[filterType], filterValue, returnValue);
                                // A Filter with no open element above it, such as one outside
                                // Layouts, makes peek throw EmptyStackException.
                                LayoutFilter parent = (LayoutFilter)elementStack.peek();
                                parent.addChild(filter);
                                elementStack.add(filter);
                            } else {
                                // End tag
                                elementStack.pop();
                            }
                            break;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse or read error, the partly built tree, or null, is returned after logging.
            CompatUtils.logError("Failed to parse layouts XML.", e);
        }
        // Null when the resource has no Layouts element.
        return layouts;
    }
}
