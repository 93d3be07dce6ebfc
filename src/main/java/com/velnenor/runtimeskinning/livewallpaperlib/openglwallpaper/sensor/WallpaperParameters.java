package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sensor;

import android.content.Context;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PropertyStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.Sample;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Manages InputSources by the motion parameters requested by the active motion handlers.
 */
public class WallpaperParameters {

    // Active input sources, indexed by the motion parameter they provide
    private final InputSource[] inputs = new InputSource[ArgumentType.values().length];
    /**
     * The inputs only run while this flag is true, and start and stop flip it only on a real
     * change.
     */
    private boolean running = false;

    // Used for creating input sources that need it, e.g. the battery level
    private final Context context;

    // Handles the parameter WallpaperOffset
    private final WallpaperOffsetInput offsetInput = new WallpaperOffsetInput();

    // Current touch event
    private Sample touch = new Sample(MotionEvent.ACTION_CANCEL, 0.5f, 0.5f);

    // Mask of the motion parameters that are currently enabled
    private int enabledMask = 0;

    public WallpaperParameters(Context context) {
        this.context = context;
    }

    public synchronized void start() {
        if (!running) {
            // Start all inputs
            for (InputSource input : inputs) {
                if (input != null) {
                    input.start();
                }
            }
            running = true;
        }
    }

    public synchronized void stop() {
        if (running) {
            // Stop all inputs
            for (InputSource input : inputs) {
                if (input != null) {
                    input.stop();
                }
            }
            running = false;
        }
    }

    public synchronized void reset() {
        stop();
        Arrays.fill(inputs, null);
        enabledMask = 0;
    }

    public synchronized void setOffset(float offset) {
        offsetInput.setOffset(offset);
    }

    public synchronized void setTouch(Sample touch) {
        this.touch = touch;
        // The touch source sits in the TOUCH_LOCATION_Y slot because TOUCH_LOCATION_X maps to that
        // group.
        TouchInput touchSource = (TouchInput)inputs[ArgumentType.TOUCH_LOCATION_Y.index];
        if (touchSource != null) {
            touchSource.setTouch(touch);
        }
    }

    /**
     * Applies all active motion handlers and stores the result in the property store.
     * @param store property store
     */
    public synchronized void apply(PropertyStore store) {
        for (InputSource input : inputs) {
            if (input != null) {
                input.apply(store);
            }
        }
    }

    /**
     *
     * @param arg The motion argument whose mask should be added to the enabled mask
     */
    public synchronized void enable(ArgumentType arg) {
        // Example: if enabledMask is 0b01 and the flag is 0b10, the new mask is 0b11.
        setEnabledMask(enabledMask | arg.getFlag());
    }

    /**
     * Enables the InputSources that are needed for the motion handlers that use these motion
     * parameters.
     * @param arguments The mask of motion parameters used by all active motion handlers
     */
    public synchronized void setEnabledMask(int arguments) {
        // While stopped, this call is ignored and enabledMask keeps its old value. A mask set
        // before start is not remembered, so call this again after start.
        if (enabledMask != arguments && running) {
            enabledMask = arguments;
            // Update status for all parameter groups
            for (ParameterGroup group : groups) {
                // A group is enabled when any flag it merges is requested. For example, TILT_X
                // alone enables the TILT_Y source.
                boolean shouldEnable = (group.flags & arguments) != 0;
                updateInput(group.type, shouldEnable);
            }
        }
    }

    /**
     * Enables or disables an InputSource based on a boolean.
     * @param parameter The motion parameter that the InputSource handles
     * @param shouldEnable true creates the InputSource if needed and calls start, false calls stop
     */
    private void updateInput(ArgumentType parameter, boolean shouldEnable) {
        InputSource input = inputs[parameter.index];

        if (!shouldEnable && input != null) {
            // Disable input that is no longer needed
            input.stop();
            // Clearing the slot makes the next enable build a new source, except the offset
            // source, which is reused.
            inputs[parameter.index] = null;
        } else if (shouldEnable && input == null) {
            // Enable input that is needed, but not running (null)
            InputSource source = null;
            switch (parameter) {
                case WALLPAPER_OFFSET:
                    // The shared offsetInput keeps the last setOffset value across disable and
                    // enable.
                    source = offsetInput;
                    break;
                case TIME_OF_DAY:
                    source = new TimeOfDayInput();
                    break;
                case BATTERY_LEVEL:
                    source = new BatteryLevelInput(context);
                    break;
                case ANIMATION:
                    source = new AnimationClockInput();
                    break;
                case TILT_Y:
                    source = new TiltSensorInput(context);
                    break;
                case TOUCH_LOCATION_Y: {
                    TouchInput t = new TouchInput();
                    // Seed the new source with the latest touch so that it does not start without
                    // a sample.
                    t.setTouch(touch);
                    source = t;
                    break;
                }
            }
            // Group types with no case here get no source and stay null.
            if (source == null) {
                return;
            }
            inputs[parameter.index] = source;
            // A source added while stopped is started later by start().
            if (running) {
                source.start();
            }
        }
    }

    /**
     * Merges duplicate motion parameters. For example, TiltX and TiltY are provided by the same
     * InputSource. The motion parameters that can not be produced by another InputSource
     * will map to itself.
     * @param parameter a motion parameter
     * @return the motion parameter that provides the data for the input parameter
     */
    private static ArgumentType mapGroup(ArgumentType parameter) {
        switch (parameter) {
            case TILT_X:
                return ArgumentType.TILT_Y;
            case TOUCH_LOCATION_X:
                return ArgumentType.TOUCH_LOCATION_Y;
            case CLOCK_REPEAT:
                return ArgumentType.ANIMATION;
            default:
                return parameter;
        }
    }

    // Create groups of motion parameters, e.g. TOUCH_LOCATION_X and TOUCH_LOCATION_Y
    // will both map TOUCH_LOCATION_Y, and be merged into the ParameterGroup with
    // type TOUCH_LOCATION_Y
    private static final ParameterGroup[] groups;
    static {
        Map<ArgumentType, ParameterGroup> groupsByType = new HashMap<ArgumentType, ParameterGroup>();
        for (ArgumentType parameter : ArgumentType.values()) {
            ArgumentType group = mapGroup(parameter);
            ParameterGroup pg = groupsByType.get(group);
            if (pg == null) {
                pg = new ParameterGroup(group);
                groupsByType.put(group, pg);
            }
            pg.flags |= parameter.getFlag();
        }
        // The group order follows the HashMap and is not fixed, which is fine because each group
        // updates its own slot.
        groups = groupsByType.values().toArray(new ParameterGroup[groupsByType.size()]);
    }
}
