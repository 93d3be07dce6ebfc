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

/**
 * Routes device and touch events to registered modifiers and layer actions. The handler maps are
 * keyed by event type and then by sprite id, where 0 means screen-wide events.
 */
public class EventDispatcher {
    final WallpaperParameters touchTracker;
    final RenderController renderer;

    private final Map spriteHandlers = new ConcurrentHashMap();
    private final Map screenHandlers = new ConcurrentHashMap();
    final List listeners = new CopyOnWriteArrayList();

    private final List pendingGroups = new ArrayList();

    final PropertyStore state = new TriggerPropertyStore(this);
    private final RenderScheduler timer = new RenderScheduler(this);

    final AtomicBoolean dirty = new AtomicBoolean(false);
    final AtomicBoolean handled = new AtomicBoolean(false);

    int layoutVersion;
    int eventFlags;

    private boolean created = false;

    public EventDispatcher(Context context, RenderController renderController) {
        this.renderer = renderController;
        this.touchTracker = new WallpaperParameters(context);
    }

    public void create() {
        timer.setEnabled(false);
        touchTracker.start();
        if (!created) {
            created = true;
            dispatch(EventType.ON_CREATE);
        }
    }

    public void pause() {
        touchTracker.stop();
        timer.setEnabled(true);
    }

    public void setScale(float s) {
        touchTracker.setOffset(s);
    }

    /**
     * Releases run before activations, so a handler on both lists ends up active.
     */
    public void dispatch(EventType event) {
        fireRelease(event, 0);
        fire(event, 0);
    }

    public void onTouch(Sample sample) {
        touchTracker.setTouch(sample);

        // A Sample index of 0 is a touch down and 1 is a touch up. Other values only update the
        // tracker.
        switch (sample.index) {
            case 0:
                dispatch(EventType.ON_SCREEN_TOUCH_DOWN);
                break;
            case 1:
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
     * Drops all handlers. layoutVersion changes and created is cleared, so the next create fires
     * ON_CREATE again.
     */
    public void reset() {
        pause();
        pendingGroups.clear();
        touchTracker.reset();

        listeners.clear();
        spriteHandlers.clear();
        screenHandlers.clear();

        layoutVersion ++;
        created = false;
    }

    public void addModifier(Modifier modifier) {
        listeners.add(modifier);
        layoutVersion ++;

        CallbackForwarder listener = new CallbackForwarder(modifier.getType(), modifier);
        List<EventTrigger> attrs = (List<EventTrigger>) modifier.getActions();
        for (EventTrigger trigger : attrs) {
            register(listener, trigger);
        }
    }

    public void addLayer(Action layer) {
        pendingGroups.add(layer);

        CallbackForwarder listener = new CallbackForwarder(null, layer);
        List<EventTrigger> triggers = (List<EventTrigger>) layer.getListeners();
        for (EventTrigger trigger : triggers) {
            register(listener, trigger);
        }
    }

    private void register(CallbackForwarder listener, EventTrigger trigger) {
        // A oneShot trigger goes to the activation map and fires through fire. Any other trigger
        // goes to the release map and fires through fireRelease.
        Map handlers = (trigger.oneShot ? spriteHandlers: screenHandlers);
        SparseArray ids = (SparseArray) handlers.get(trigger.event);
        if (ids == null) {
            ids = new SparseArray();
            handlers.put(trigger.event, ids);
        }

        // The same listener can be registered under several sprite ids, once per id.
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
     * Marks the event as handled and wakes the scheduler only when a handler exists for this event
     * and sprite.
     */
    private void fire(EventType event, int spriteId) {
        SparseArray ids = (SparseArray) spriteHandlers.get(event);
        if (ids == null) {
            return;
        }

        List<CallbackForwarder> handlers = (List<CallbackForwarder>) ids.get(spriteId);
        if (handlers == null) {
            return;
        }

        for (CallbackForwarder handler : handlers) {
            if (handler.key != null) {
                touchTracker.enable(handler.key);
            }
            handler.onActivate();
        }
        handled.set(true);
        timer.wakeUp();
    }

    private void fireRelease(EventType event, int spriteId) {
        SparseArray ids = (SparseArray) screenHandlers.get(event);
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
