/*
 * Routes lifecycle, screen-touch and sprite-touch events to the current scene's modifiers and
 * actions. addModifier and addAction wrap each one in a CallbackForwarder and file it by event
 * type and sprite id, in one table for one-shot triggers and another for the rest. An event first
 * calls onDeactivate on the matches in the second table, then onActivate on those in the first.
 * Activating also enables a modifier's input in parameters and wakes the scheduler. reset clears
 * every registration, and a later create starts parameters, unpauses the scheduler and fires
 * ON_CREATE once.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderController;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SpriteTouch;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action.Action;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.modifier.Modifier;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventTrigger;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sensor.WallpaperParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class EventDispatcher {
    final WallpaperParameters parameters;
    final RenderController controller;

    /**
     * Handlers for one-shot triggers, read by fire: event type maps to a SparseArray keyed by
     * sprite id, and each entry holds a list of CallbackForwarders.
     */
    private final Map activateHandlers = new ConcurrentHashMap();
    /**
     * Same shape for triggers that are not one-shot; fireRelease calls onDeactivate on these.
     */
    private final Map releaseHandlers = new ConcurrentHashMap();
    final List modifiers = new CopyOnWriteArrayList();

    private final List actions = new ArrayList();

    /**
     * Changes stored here set dirty, and reads OR the input's flag into eventFlags.
     */
    final PropertyStore state = new TriggerPropertyStore(this);
    private final RenderScheduler scheduler = new RenderScheduler(this);

    final AtomicBoolean dirty = new AtomicBoolean(false);
    final AtomicBoolean handled = new AtomicBoolean(false);

    /**
     * Incremented on every reset and on each added modifier.
     */
    int layoutVersion;
    int eventFlags;

    /**
     * Limits ON_CREATE to one firing between resets.
     */
    private boolean created = false;

    public EventDispatcher(Context context, RenderController renderController) {
        this.controller = renderController;
        this.parameters = new WallpaperParameters(context);
    }

    public void create() {
        scheduler.setPaused(false);
        parameters.start();
        if (!created) {
            created = true;
            dispatch(EventType.ON_CREATE);
        }
    }

    public void pause() {
        parameters.stop();
        scheduler.setPaused(true);
    }

    public void setScale(float s) {
        parameters.setOffset(s);
    }

    /**
     * Screen-wide events use sprite id 0, so only triggers that list id 0 receive them; release
     * handlers always run before activate handlers.
     */
    public void dispatch(EventType event) {
        fireRelease(event, 0);
        fire(event, 0);
    }

    public void onTouch(Sample sample) {
        // Parameters hold this sample before any handler for the touch runs.
        parameters.setTouch(sample);

        // Actions other than a touch down or up only update the parameters.
        switch (sample.action) {
            case MotionEvent.ACTION_DOWN:
                dispatch(EventType.ON_SCREEN_TOUCH_DOWN);
                break;
            case MotionEvent.ACTION_UP:
                dispatch(EventType.ON_SCREEN_TOUCH_UP);
                break;
        }
    }

    public void onSpriteTouch(SpriteTouch e) {
        switch (e.action) {
            case MotionEvent.ACTION_DOWN: {
                fireRelease(EventType.ON_SPRITE_TOUCH_DOWN, e.spriteId);
                fire(EventType.ON_SPRITE_TOUCH_DOWN, e.spriteId);
                break;
            }
            case MotionEvent.ACTION_UP: {
                fireRelease(EventType.ON_SPRITE_TOUCH_UP, e.spriteId);
                fire(EventType.ON_SPRITE_TOUCH_UP, e.spriteId);
                break;
            }
        }
    }

    /**
     * Clearing created lets the next create fire ON_CREATE again for the newly registered scene.
     */
    public void reset() {
        pause();
        actions.clear();
        parameters.reset();

        modifiers.clear();
        activateHandlers.clear();
        releaseHandlers.clear();

        layoutVersion ++;
        created = false;
    }

    public void addModifier(Modifier modifier) {
        modifiers.add(modifier);
        layoutVersion ++;

        // The modifier's type becomes the forwarder's key, which fire enables in parameters just
        // before activating it.
        CallbackForwarder listener = new CallbackForwarder(modifier.getType(), modifier);
        List<EventTrigger> triggers = (List<EventTrigger>) modifier.getTriggers();
        for (EventTrigger trigger : triggers) {
            register(listener, trigger);
        }
    }

    public void addAction(Action action) {
        actions.add(action);

        // A null key means fire enables no parameter when an action is activated.
        CallbackForwarder listener = new CallbackForwarder(null, action);
        List<EventTrigger> triggers = (List<EventTrigger>) action.getTriggers();
        for (EventTrigger trigger : triggers) {
            register(listener, trigger);
        }
    }

    private void register(CallbackForwarder listener, EventTrigger trigger) {
        // A sprite id listed twice in one trigger adds the same listener twice, so it runs twice
        // per event; an empty id list creates the event entry but adds no listener.
        Map handlers = (trigger.oneShot ? activateHandlers: releaseHandlers);
        SparseArray ids = (SparseArray) handlers.get(trigger.event);
        if (ids == null) {
            ids = new SparseArray();
            handlers.put(trigger.event, ids);
        }

        for (int id : trigger.spriteIds) {
            List listeners = (List) ids.get(id);
            if (listeners == null) {
                listeners = new ArrayList();
                ids.put(id, listeners);
            }
            listeners.add(listener);
        }
    }

    /**
     * Returns silently when nothing matches; otherwise it sets handled and wakes the scheduler,
     * which fireRelease does not do.
     */
    private void fire(EventType event, int spriteId) {
        SparseArray ids = (SparseArray) activateHandlers.get(event);
        if (ids == null) {
            return;
        }

        List<CallbackForwarder> handlers = (List<CallbackForwarder>) ids.get(spriteId);
        if (handlers == null) {
            return;
        }

        for (CallbackForwarder handler : handlers) {
            if (handler.key != null) {
                parameters.enable(handler.key);
            }
            handler.onActivate();
        }
        handled.set(true);
        scheduler.wakeUp();
    }

    private void fireRelease(EventType event, int spriteId) {
        SparseArray ids = (SparseArray) releaseHandlers.get(event);
        if (ids == null) {
            return;
        }

        List<CallbackForwarder> handlers = (List<CallbackForwarder>) ids.get(spriteId);
        if (handlers == null) {
            return;
        }

        for (CallbackForwarder handler : handlers) {
            handler.onDeactivate();
        }
        handled.set(true);
    }
}
