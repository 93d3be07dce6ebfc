/*
 * Checks how EventDispatcher turns dispatched events and sprite touches into activation calls on
 * registered actions. Each RecordingAction appends its name with on or off to the shared calls
 * list, so the test can read back the order of every onActivate and onDeactivate. Triggers built
 * with true activate their action and those built with false release it. Sprite triggers fire only
 * for the sprite ids they list.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventTrigger;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderController;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SpriteTouch;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void startTriggersActivateAndStopTriggersReleaseTheirOwnSprites() {
        // The render controller does nothing, since the test checks only the order of activation
        // calls.
        EventDispatcher dispatcher = new EventDispatcher(RuntimeEnvironment.getApplication(),
                new RenderController() {
                    @Override
                    public void requestRender() {
                    }

                    @Override
                    public void setRenderMode(RenderMode mode) {
                    }
                });
        dispatcher.addAction(new RecordingAction("screen",
                new EventTrigger(EventType.ON_SCREEN_TOUCH_DOWN, true, new int[] {0}),
                new EventTrigger(EventType.ON_SCREEN_TOUCH_DOWN, false, new int[] {0}),
                new EventTrigger(EventType.ON_SCREEN_TOUCH_UP, false, new int[] {0})));
        dispatcher.addAction(new RecordingAction("sprite",
                new EventTrigger(EventType.ON_SPRITE_TOUCH_DOWN, true, new int[] {5, 6}),
                new EventTrigger(EventType.ON_SPRITE_TOUCH_UP, false, new int[] {5})));

        // Release runs first, so a trigger pair on one event leaves its action active.
        dispatcher.dispatch(EventType.ON_SCREEN_TOUCH_DOWN);
        // Screen up has only a release trigger, so it adds just screen off.
        dispatcher.dispatch(EventType.ON_SCREEN_TOUCH_UP);
        dispatcher.onSpriteTouch(touch(MotionEvent.ACTION_DOWN, 6));
        // Up on sprite 6 adds nothing, because the sprite release trigger lists only sprite 5.
        dispatcher.onSpriteTouch(touch(MotionEvent.ACTION_UP, 6));
        // Down on sprite 7 matches neither listed sprite, so nothing is recorded.
        dispatcher.onSpriteTouch(touch(MotionEvent.ACTION_DOWN, 7));
        dispatcher.onSpriteTouch(touch(MotionEvent.ACTION_UP, 5));

        // Screen down gives off and then on, and the leading off shows that release runs even
        // before the action was ever activated.
        assertEquals(Arrays.asList("screen off", "screen on", "screen off", "sprite on", "sprite off"),
                calls);
    }

    /**
     * Sets spriteId directly on the SpriteTouch, so the touched sprite is chosen without any hit
     * test at (0, 0).
     */
    private static SpriteTouch touch(int action, int sprite) {
        long now = SystemClock.uptimeMillis();
        SpriteTouch touch = new SpriteTouch(MotionEvent.obtain(now, now, action, 0f, 0f, 0));
        touch.spriteId = sprite;
        return touch;
    }

    private class RecordingAction extends Action {
        private final String name;

        RecordingAction(String name, EventTrigger... triggers) {
            this.name = name;
            for (EventTrigger trigger : triggers) {
                addTrigger(trigger);
            }
        }

        @Override
        public void onActivate() {
            calls.add(name + " on");
        }

        @Override
        public void onDeactivate() {
            calls.add(name + " off");
        }
    }
}
