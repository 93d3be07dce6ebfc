/*
 * Builds a DrawableCollector from a wallpaper XML resource in one streaming pass. Wallpaper sets
 * the transition-out duration, each Frame starts a new Layer, and Image tags nest through a stack
 * so that an inner image becomes a child of its enclosing image. Modifier tags attach animations
 * to the innermost open image and get their path either from a referenced resource or from inline
 * Point tags, which are gathered until the closing Path tag. Action and Trigger tags add actions
 * to the collector and route each trigger to the latest Modifier or Action. Paths are cached by
 * resource id and curved flag, and texture regions by resource id, for the length of one load.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.parser;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;

import com.velnenor.runtimeskinning.livewallpaperlib.StyleableIds;
import com.velnenor.runtimeskinning.livewallpaperlib.util.CompatUtils;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.Padding;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.TextureRegion;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.TextureSprite;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ModifierGroup;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.ModifierDescriptor;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action.ActionKind;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventTrigger;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.WeightedValue;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.Path;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.PathFactory;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.keypoint.FloatKeyPoint;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.keypoint.KeyPoint;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.keypoint.ObjectKeyPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WallpaperParser {

    /**
     * A parse error is logged and ends the loop early; whatever was built before the error still
     * goes through collectIds and is returned.
     */
    public static DrawableCollector loadWallpaper(Context context, int resourceId) {
        DrawableCollector collector = new DrawableCollector(resourceId);

        // Holds the most recent Frame's layer. No Frame end tag is handled, so Images that come
        // after a Frame closes still go into that layer until the next Frame.
        Layer currentLayer = null;
        AnimationFrame currentFrame = null;
        // Open Image frames, innermost on top. A new Image becomes a child of the top frame, or a
        // top-level item of the layer when the stack is empty.
        Stack<AnimationFrame> frameStack = new Stack<AnimationFrame>();

        // These are the two targets for Triggers, and a Modifier takes precedence. A new Action
        // clears the Modifier and its points, and a new Modifier clears the Action.
        ModifierDescriptor currentAnimation = null;
        ModifierGroup currentAction = null;
        // Non-null only while the latest Modifier had no evaluator when it was parsed. Inline
        // Points collect here and become its path at the Path end tag.
        List<KeyPoint> currentPoints = null;

        // The caches live only for this call, so a repeated resource is parsed once per load and
        // not across loads.
        Map<PathCacheKey, Path> pathCache = new HashMap<PathCacheKey, Path>();
        Map<Integer, TextureSprite> textureCache = new HashMap<Integer, TextureSprite>();
        // Copied from the latest Modifier; it chooses curve or scalar parsing for inline Points.
        boolean currentAnimUsesSource = false;

        // try-with-resources closes the parser whether the loop finishes or throws.
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser
                    .next()) {
                String name;
                switch (event) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        switch (name) {
                            case "Wallpaper":
                                TypedArray a = context.obtainStyledAttributes(parser,
                                        StyleableIds.Wallpaper);
                                // An absent attribute gives a duration of 100.
                                collector.setTransitionOutDuration(a.getInt(
                                        StyleableIds.Wallpaper_transitionOutDuration, 100));
                                a.recycle();
                                break;
                            case "Frame":
                                TypedArray frame = context.obtainStyledAttributes(parser,
                                        StyleableIds.Frame);
                                // Dimensions are converted to pixels; a missing width or height
                                // gives 0.
                                float width = frame.getDimension(StyleableIds.Frame_width, 0.0f);
                                float height = frame.getDimension(StyleableIds.Frame_height, 0.0f);
                                currentLayer = new Layer(width, height);
                                collector.addGroup(currentLayer);
                                frame.recycle();
                                break;
                            case "Image":
                                // An Image outside any Frame is ignored and never pushed, so its
                                // end tag finds nothing to pop.
                                if (currentLayer != null) {
                                    currentFrame = parseImage(context, parser, textureCache);
                                    if (currentFrame != null) {
                                        if (frameStack.size() != 0) {
                                            frameStack.peek().addChild(currentFrame);
                                        } else {
                                            currentLayer.addItem(currentFrame);
                                        }
                                        // The frame is pushed even when it has no children, so its
                                        // own end tag pops it and keeps the nesting in step with
                                        // the XML.
                                        frameStack.push(currentFrame);
                                    }
                                }
                                break;
                            case "Modifier":
                                // A Modifier with no open Image is skipped entirely, leaving the
                                // previous Modifier, Action and point list unchanged.
                                if (frameStack.size() != 0) {
                                    currentAnimation = parseModifier(context, parser, pathCache);
                                    if (currentAnimation != null) {
                                        currentAnimUsesSource = currentAnimation.usesSource();
                                        frameStack.peek().addAnimation(currentAnimation);
                                        // A Modifier whose path attribute already set an evaluator
                                        // gets no point list, so any inline Points under it are
                                        // ignored.
                                        if (currentAnimation.getEvaluator() == null) {
                                            currentPoints = new ArrayList<>();
                                        } else {
                                            currentPoints = null;
                                        }
                                    }
                                    // Clearing the Action sends later Triggers to this Modifier.
                                    currentAction = null;
                                }
                                break;
                            case "Point":
                                if (currentPoints != null) {
                                    // The kind of point follows the latest Modifier: a curve point
                                    // keeps only an integer value, while a scalar point keeps a
                                    // float.
                                    currentPoints.add((currentAnimUsesSource ? parseCurvePoint(context, parser) : parseScalarPoint(context, parser)));
                                }
                                break;
                            case "Action":
                                // Starting an Action clears the current Modifier and its point
                                // list, so later Triggers go to the Action.
                                currentAction = parseAction(context, parser);
                                // A failed Action only logs, and the previous Modifier or Action
                                // stays the Trigger target.
                                if (currentAction == null) {
                                    CompatUtils.logWarning("Could not load Action");
                                } else {
                                    collector.addAction(currentAction);
                                    currentAnimation = null;
                                    currentPoints = null;
                                }
                                break;
                            case "Trigger":
                                EventTrigger trigger = parseTrigger(context, parser);
                                if(trigger != null) {
                                    // When neither a Modifier nor an Action is current, the
                                    // trigger is dropped without a log.
                                    if (currentAnimation != null) {
                                        currentAnimation.addTrigger(trigger);
                                    } else if (currentAction != null) {
                                        currentAction.triggers.add(trigger);
                                    }
                                }
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if (name.equals("Image")) {
                            if (frameStack.size() != 0) {
                                frameStack.pop();
                            }
                        } else if (name.equals("Path")) {
                            // Only a non-empty list builds a path. The list is not reset here, so
                            // it stays attached to this Modifier until a new Modifier or Action
                            // replaces it.
                            if (currentPoints != null && !currentPoints.isEmpty()) {
                                Path path = buildPath(currentPoints);
                                currentAnimation.setEvaluator(path);
                            }
                        }
                        break;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            CompatUtils.logError("Failed to parse wallpaper layout.", e);
        }

        // Runs once after the loop ends, whether the document was read in full or an error stopped
        // it partway.
        collector.collectIds();

        return collector;
    }

    /**
     * PathFactory receives a fresh copy rather than the caller's list. This matters because the
     * inline list in loadWallpaper stays reachable after a path is built.
     */
    private static Path buildPath(List<KeyPoint> keyPoints) {
        List<KeyPoint> points = new ArrayList<>(keyPoints.size());
        for (KeyPoint point : keyPoints) {
            points.add(point);
        }
        return PathFactory.create(points);
    }

    /**
     * Missing attributes default to id 0, position 0, scale 1, rotation 0 and alpha 1, and
     * positions are converted to pixels. Without src, textures stays null.
     */
    private static AnimationFrame parseImage(Context context, XmlResourceParser parser,
                                             Map<Integer, TextureSprite> textureCache) {
        TypedArray attributes = context.obtainStyledAttributes(parser, StyleableIds.Image);

        TextureSprite[] textures = null;
        if (attributes.hasValue(StyleableIds.Image_src)) {
            int source = attributes.getResourceId(StyleableIds.Image_src, 0);
            // src is resolved by resource type. A drawable gives one sprite and an xml resource
            // gives one cached region. Any other type is read as a typed array whose entries are
            // each either an xml region or a drawable; for example, an array of two drawables and
            // one xml resource gives three sprites.
            switch (context.getResources().getResourceTypeName(source)) {
                case "drawable":
                    textures = new TextureSprite[]{new TextureSprite(new DrawableId(source))};
                    break;
                case "xml":
                    textures = new TextureSprite[]{loadTextureRegion(context, source, textureCache)};
                    break;
                default:
                    TypedArray drawables = context.getResources().obtainTypedArray(source);
                    textures = new TextureSprite[drawables.length()];
                    for (int i = 0; i < textures.length; i++) {
                        int drawableSource = drawables.getResourceId(i, 0);
                        if (context.getResources().getResourceTypeName(drawableSource)
                                .equals("xml")) {
                            textures[i] = loadTextureRegion(context, drawableSource, textureCache);
                        } else {
                            int drawableId = drawables.getResourceId(i, 0);
                            textures[i] = new TextureSprite(new DrawableId(drawableId));
                        }
                    }
                    // The array from obtainTypedArray is recycled here. The styled attributes are
                    // recycled separately at the end.
                    drawables.recycle();
            }
        }
        AnimationFrame frame = new AnimationFrame(
                attributes.getInt(StyleableIds.Image_id, 0),
                textures,
                attributes.getDimension(StyleableIds.Image_x, 0),
                attributes.getDimension(StyleableIds.Image_y, 0),
                attributes.getFloat(StyleableIds.Image_scale, 1.0f),
                attributes.getFloat(StyleableIds.Image_rotation, 0),
                attributes.getFloat(StyleableIds.Image_alpha, 1.0f)
        );
        attributes.recycle();
        return frame;
    }

    /**
     * Every attribute in the Modifier styleable that holds a decimal integer is passed to
     * setParameter under its styleable index, and values of other types are not passed. The path
     * attribute is resolved through the cache, keyed by the resource and by usesSource, because
     * one resource parses into different point kinds.
     */
    private static ModifierDescriptor parseModifier(Context context, XmlResourceParser parser,
                                          Map<PathCacheKey, Path> pathCache) {
        TypedValue tempValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(parser, StyleableIds.Modifier);
        ModifierDescriptor animation = new ModifierDescriptor();
        for (int param = 0; param < StyleableIds.Modifier.length; param++) {
            if (a.hasValue(param)) {
                a.getValue(param, tempValue);
                switch (tempValue.type) {
                    case TypedValue.TYPE_INT_DEC:
                        animation.setParameter(param, a.getInt(param, 0));
                        break;
                }
            }
        }

        if (a.hasValue(StyleableIds.Modifier_path)) {
            int pathResId = a.getResourceId(StyleableIds.Modifier_path, 0);
            // For example, a resource R used by a scalar Modifier and by a curved one yields two
            // entries, (R,false) and (R,true).
            PathCacheKey key = new PathCacheKey(pathResId, animation.usesSource());
            Path p = pathCache.get(key);
            if (p != null) {
                animation.setEvaluator(p);
            } else {
                // A resource with no points yields null, which is not cached, so each later
                // Modifier that names it parses the file again and still gets no evaluator.
                Path path = loadPath(context, pathResId, animation.usesSource());
                if (path != null) {
                    pathCache.put(key, path);
                    animation.setEvaluator(path);
                }
            }
        }
        a.recycle();
        return animation;
    }

    private static ModifierGroup parseAction(Context context, XmlResourceParser parser) {
        TypedArray a = context.obtainStyledAttributes(parser, StyleableIds.Action);
        // An absent actionType passes -1 to fromIndex, and an absent actionSrc gives resource 0.
        ActionKind actionType =
                ActionKind.fromIndex(a.getInt(StyleableIds.Action_actionType, -1));
        int resourceId = a.getResourceId(StyleableIds.Action_actionSrc, 0);
        a.recycle();
        return new ModifierGroup(actionType, resourceId);
    }

    /**
     * A type of 0, which is also the default, means one-shot. triggerOn is required and indexes
     * EventType.values() directly. triggerSprite is either a single decimal integer or a reference
     * to an integer array; when it is absent, the sprite list is {0}.
     */
    private static EventTrigger parseTrigger(Context context, XmlResourceParser parser) {
        TypedArray a = context.obtainStyledAttributes(parser, StyleableIds.Trigger);
        final boolean oneShot = (a.getInt(StyleableIds.Trigger_type, 0) == 0);
        final int event = a.getInt(StyleableIds.Trigger_triggerOn, -1);

        EventTrigger trigger = null;
        // This branch returns null, so it recycles the attributes itself because it never reaches
        // the later recycle.
        if (event == -1) {
            CompatUtils.logInfo("Aborting load of Trigger. Attributes are invalid.");
            a.recycle();
        } else {
            int[] sprites = null;
            TypedValue tempValue = new TypedValue();
            if (a.hasValue(StyleableIds.Trigger_triggerSprite)) {
                a.getValue(StyleableIds.Trigger_triggerSprite, tempValue);
                switch (tempValue.type) {
                    case TypedValue.TYPE_INT_DEC:
                        sprites = new int[] {
                                a.getInt(StyleableIds.Trigger_triggerSprite, 0)
                        };
                        break;
                    default:
                        sprites = context.getResources().
                                getIntArray(a.getResourceId(StyleableIds.Trigger_triggerSprite, 0));
                }
            } else {
                sprites = new int[] { 0 };
            }
            a.recycle();
            trigger = new EventTrigger(
                    EventType.values()[event],
                    oneShot,
                    sprites
            );
        }
        return trigger;
    }

    /**
     * curved chooses curve points over scalar points. The result is null when no points are
     * read, including after a parse error.
     */
    private static Path loadPath(Context context, int resId, boolean curved) {
        // Every Point in the file goes into this single list, including Points outside a Path tag,
        // which only log, so several Path elements combine into one path.
        List<KeyPoint> keyPoints = new ArrayList<>();

        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            boolean started = false;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser
                    .next()) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equals("Path")) {
                            started = true;
                        } else if (name.equals("Point")) {
                            if (!started) {
                                CompatUtils.logInfo("Got point outside path?");
                            }
                            keyPoints.add(curved ? parseCurvePoint(context, parser) : parseScalarPoint(context, parser));
                        } else {
                            CompatUtils.logInfo("Unexpected tag in Path xml.");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("Path")) {
                            started = false;
                        }
                        break;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Points read before the error still build a path below.
            CompatUtils.logError("Failed to parse Path.", e);
        }

        Path path;
        if (keyPoints.isEmpty()) {
            path = null;
            CompatUtils.logInfo("No points found");
        } else {
            path = buildPath(keyPoints);
        }
        return path;
    }

    private static TextureSprite loadTextureRegion(Context context, int resId,
                                                 Map<Integer, TextureSprite> cachedRegions) {

        // Only regions actually parsed are cached. A file whose first tag is not TextureRegion
        // returns null each time and is read again.
        if (cachedRegions.containsKey(resId)) {
            return cachedRegions.get(resId);
        }

        TextureSprite texture = null;
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser
                    .next()) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // Only the first start tag is examined.
                        if (name.equals("TextureRegion")) {
                            texture = parseTextureRegion(context, parser);
                            cachedRegions.put(resId, texture);
                            return texture;
                        } else {
                            return null;
                        }
                    // Events other than a start tag before the first element only log and the loop
                    // continues.
                    default:
                        CompatUtils.logInfo("Unexpected tag in TextureRegion xml.");
                        break;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            CompatUtils.logError("Failed to parse TextureRegion.", e);
        }

        // Reached only when the document has no start tag or parsing fails, so texture is still
        // null here.
        return texture;
    }

    private static TextureSprite parseTextureRegion(Context context, XmlResourceParser parser) {
        TypedArray a = context.obtainStyledAttributes(parser, StyleableIds.TextureRegion);
        int textureRes = a.getResourceId(StyleableIds.TextureRegion_textureSrc, 0);
        // The thumbnail falls back to the texture resource when its attribute is absent.
        int thumbRes = a.getResourceId(StyleableIds.TextureRegion_textureThumbnailSrc, textureRes);
        DrawableId id = new DrawableId(textureRes, thumbRes);
        // Width and height default to -1, while x, y and every trim default to 0.
        TextureRegion region = new TextureRegion(
                a.getInt(StyleableIds.TextureRegion_textureX, 0),
                a.getInt(StyleableIds.TextureRegion_textureY, 0),
                a.getInt(StyleableIds.TextureRegion_textureWidth, -1),
                a.getInt(StyleableIds.TextureRegion_textureHeight, -1));
        Padding padding = new Padding(
                a.getInt(StyleableIds.TextureRegion_textureTrimLeft, 0),
                a.getInt(StyleableIds.TextureRegion_textureTrimTop, 0),
                a.getInt(StyleableIds.TextureRegion_textureTrimRight, 0),
                a.getInt(StyleableIds.TextureRegion_textureTrimBottom, 0)
        );
        a.recycle();
        return new TextureSprite(id, region, padding);
    }

    /**
     * argument is the key point position and defaults to 0. value is read by its stored type:
     * floats as given, dimensions converted to pixels, and anything else as an integer. So
     * value="3" gives 3.0, and a missing value falls to the integer branch and gives 0.
     */
    private static KeyPoint parseScalarPoint(Context context, XmlResourceParser parser) {
        TypedArray a = context.obtainStyledAttributes(parser, StyleableIds.Point);
        float fraction = a.getFloat(StyleableIds.Point_argument, 0.0f);
        float value;
        TypedValue tv = new TypedValue();
        a.getValue(StyleableIds.Point_value, tv);
        switch (tv.type) {
            case TypedValue.TYPE_FLOAT:
                value = a.getFloat(StyleableIds.Point_value, 0.0f);
                break;
            case TypedValue.TYPE_DIMENSION:
                value = a.getDimension(StyleableIds.Point_value, 0.0f);
                break;
            default:
                value = a.getInt(StyleableIds.Point_value, 0);
                break;
        }
        a.recycle();
        return new FloatKeyPoint(fraction, value);
    }

    /**
     * Unlike scalar points, value is read only as an integer, so a float or dimension value does
     * not come through unchanged. It is wrapped in a WeightedValue with a null second argument,
     * 1.0f and 0.0f.
     */
    private static KeyPoint parseCurvePoint(Context context, XmlResourceParser parser) {
        TypedArray a = context.obtainStyledAttributes(parser, StyleableIds.Point);
        float fraction = a.getFloat(StyleableIds.Point_argument, 0.0f);
        int value = a.getInt(StyleableIds.Point_value, 0);

        WeightedValue w = new WeightedValue(value, null, 1.0f, 0.0f);

        a.recycle();
        return new ObjectKeyPoint(fraction, w);
    }
}
