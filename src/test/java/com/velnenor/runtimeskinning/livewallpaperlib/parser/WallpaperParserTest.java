/*
 * Parses two test wallpaper XML files with WallpaperParser.loadWallpaper and compares the
 * resulting DrawableCollector with what each file describes. The first test walks the layer's
 * images, their drawable ids, positions and regions, their modifiers with evaluators and triggers,
 * and the action list. The second test checks that misplaced or incomplete elements are dropped
 * rather than kept half built. Evaluators are checked by applying them to a RecordingTarget and
 * reading what they wrote.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velnenor.runtimeskinning.livewallpaperlib.R;
import com.velnenor.runtimeskinning.livewallpaperlib.RecordingTarget;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventTrigger;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.TextureInfo;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ModifierGroup;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Property;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.WeightedValue;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.ModifierDescriptor;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action.ActionKind;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperParserTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final RecordingTarget target = new RecordingTarget();

    @Test
    public void wallpaperXmlParsesIntoTheModelItDescribes() {
        DrawableCollector wallpaper = WallpaperParser.loadWallpaper(context, R.xml.test_wallpaper);

        assertEquals(300, wallpaper.getTransitionOutDuration());
        Layer frame = (Layer) wallpaper.getGroups().get(0);
        assertEquals(1920f, frame.getHeight(), 0f);
        List<AnimationFrame> images = frame.getItems();
        assertEquals(2, images.size());

        AnimationFrame one = images.get(0);
        assertArrayEquals(new DrawableId[] {new DrawableId(R.drawable.sprite_full)}, one.getDrawableIds());
        assertArrayEquals(new float[] {-270f, 480f}, one.getScaledPosition(1f, 1f), 0f);
        // The first modifier drives X from the touch's x location, and its evaluator writes -135
        // at progress 0.25.
        ModifierDescriptor follow = (ModifierDescriptor) one.getAnimations().get(0);
        assertEquals(Property.X, follow.source);
        assertEquals(ArgumentType.TOUCH_LOCATION_X, follow.argumentType);
        follow.getEvaluator().applyAt(0.25f, target);
        assertEquals(-135f, target.written);
        // Screen touch down activates it and touch up releases it, both listing only sprite 0.
        assertTrigger(follow.getTriggers().get(0), EventType.ON_SCREEN_TOUCH_DOWN, true, 0);
        assertTrigger(follow.getTriggers().get(1), EventType.ON_SCREEN_TOUCH_UP, false, 0);

        // The nested image shows a region of a sheet, trimmed 8 px left and 24 px right.
        AnimationFrame two = (AnimationFrame) one.getChildren().get(0);
        assertEquals(0.5f, two.getScale(), 0f);
        assertArrayEquals(new DrawableId[] {new DrawableId(R.drawable.sprite_sheet, R.drawable.sprite_thumb)},
                two.getDrawableIds());
        // The lambda gives every drawable the same 128 by 64 texture at density 1, so the UV
        // bounds depend only on the region and the 1920 passed alongside.
        float[] uv = two.getRegions()[0].computeMapping(
                resource -> new TextureInfo(1, new float[] {128f, 64f}, null, 1f), 1920f).getUvBounds();
        // Bounds outside 0 to 1, such as -1/12 here, are kept rather than clamped.
        assertArrayEquals(new float[] {-1f / 12, 0f, 2f / 3, 1f}, uv, 1e-6f);

        AnimationFrame three = images.get(1);
        assertEquals(0.5f, three.getRotation(), 0f);
        assertEquals(0.8f, three.getAlpha(), 1e-6f);
        assertArrayEquals(new DrawableId[] {new DrawableId(R.drawable.sprite_thumb),
                new DrawableId(R.drawable.sprite_sheet, R.drawable.sprite_thumb)}, three.getDrawableIds());
        // The SRC modifier has duration 1000 and repeat -1, and at 0.25 it blends drawable index 0
        // at weight 0.75 with index 1 at 0.25.
        ModifierDescriptor frames = (ModifierDescriptor) three.getAnimations().get(0);
        assertEquals(Property.SRC, frames.source);
        assertEquals(Integer.valueOf(1000), frames.duration);
        assertEquals(-1, frames.repeat);
        frames.getEvaluator().applyAt(0.25f, target);
        assertEquals(new WeightedValue(0, 1, 0.75f, 0.25f), target.written);
        // Its first trigger activates it on a touch down of sprite 3.
        assertTrigger(frames.getTriggers().get(0), EventType.ON_SPRITE_TOUCH_DOWN, true, 3);

        List<ModifierGroup> actions = wallpaper.getActions();
        // Nine actions are parsed in all, and only the first and fourth are inspected.
        assertEquals(9, actions.size());
        assertEquals(ActionKind.SOUND, actions.get(0).actionKind);
        assertEquals(R.raw.tap, actions.get(0).resourceId);
        // The sound action's second trigger releases it when the device locks.
        assertTrigger((EventTrigger) actions.get(0).triggers.get(1), EventType.ON_DEVICE_LOCKED, false, 0);
        assertEquals(ActionKind.URL, actions.get(3).actionKind);
        assertEquals(R.string.url_sprite_down, actions.get(3).resourceId);
        // The URL action starts on a touch down of either sprite 1 or sprite 3.
        assertTrigger((EventTrigger) actions.get(3).triggers.get(0), EventType.ON_SPRITE_TOUCH_DOWN, true, 1, 3);
        assertEquals(3, wallpaper.getAllIds().size());
    }

    /**
     * A modifier outside any image and its trigger are dropped, a trigger without triggerOn is
     * dropped, an image without src has no regions, and a path resource with no points leaves the
     * modifier without an evaluator.
     */
    @Test
    public void misplacedAndIncompleteElementsAreLeftOut() {
        DrawableCollector wallpaper = WallpaperParser.loadWallpaper(context, R.xml.test_wallpaper_odd);

        assertEquals(100, wallpaper.getTransitionOutDuration());
        AnimationFrame image = (AnimationFrame) ((Layer) wallpaper.getGroups().get(0)).getItems().get(0);
        // An image without src leaves its regions null, not an empty array.
        assertNull(image.getRegions());
        List<ModifierDescriptor> modifiers = image.getAnimations();
        assertEquals(1, modifiers.size());
        assertEquals(Property.Y, modifiers.get(0).source);
        // The pointless path leaves no evaluator, and validate then returns false for the 0 to 1
        // range.
        assertNull(modifiers.get(0).getEvaluator());
        assertFalse(modifiers.get(0).validate(0f, 1f));
        assertTrue(modifiers.get(0).getTriggers().isEmpty());
        // The stray modifier's trigger does not turn up as an action, and no drawable ids are
        // collected.
        assertTrue(wallpaper.getActions().isEmpty());
        assertTrue(wallpaper.getAllIds().isEmpty());
    }

    /**
     * Casts because the triggers come back as plain objects; the sprite ids must match in order.
     */
    private static void assertTrigger(Object trigger, EventType event, boolean oneShot, int... sprites) {
        EventTrigger eventTrigger = (EventTrigger) trigger;
        assertEquals(event, eventTrigger.event);
        assertEquals(oneShot, eventTrigger.oneShot);
        assertArrayEquals(sprites, eventTrigger.spriteIds);
    }
}
