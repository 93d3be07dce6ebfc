/*
 * Describes one modifier read from layout attributes: the property it drives, the input it
 * follows, its position and SET/ADD modes, an optional duration, a repeat count, its triggers and
 * an evaluator path. setParameter fills the fields from styleable keys. validate checks them and
 * rescales the path for X and Y, and WallpaperRenderer then passes a valid descriptor to
 * ModifierFactory.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion;

import com.velnenor.runtimeskinning.livewallpaperlib.StyleableIds;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventTrigger;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ModifierMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PositionMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Property;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.Path;

import java.util.ArrayList;
import java.util.List;

public class ModifierDescriptor {
    public Property source = null;
    public ArgumentType argumentType = ArgumentType.WALLPAPER_OFFSET;
    public PositionMode valueType = PositionMode.ABSOLUTE;
    public ModifierMode mode = ModifierMode.SET;
    /**
     * Null means unset; ANIMATION and CLOCK_REPEAT need it to be positive to validate.
     */
    public Integer duration;
    public int repeat = 0;

    private final List triggers = new ArrayList();
    private Path evaluator;

    public ModifierDescriptor() {
    }

    /**
     * A shallow copy. The source, evaluator path and trigger objects are shared, and only the
     * trigger list is new.
     */
    public ModifierDescriptor copy() {
        ModifierDescriptor m = new ModifierDescriptor();
        m.source = source;
        m.argumentType = argumentType;
        m.valueType = valueType;
        m.mode = mode;
        m.duration = duration;
        m.repeat = repeat;

        m.triggers.addAll(triggers);
        m.evaluator = evaluator;

        return m;
    }

    /**
     * value is used as an ordinal into the matching enum, so an out-of-range value throws
     * ArrayIndexOutOfBoundsException; unknown keys are ignored.
     */
    public void setParameter(int key, int value) {
        if (key == StyleableIds.Modifier_property) {
            this.source = Property.values()[value];
        } else if (key == StyleableIds.Modifier_argumentType) {
            this.argumentType = ArgumentType.values()[value];
        } else if (key == StyleableIds.Modifier_valueType) {
            this.valueType = PositionMode.values()[value];
        } else if (key == StyleableIds.Modifier_mode) {
            this.mode = ModifierMode.values()[value];
        } else if (key == StyleableIds.Modifier_duration) {
            this.duration = value;
        } else if (key == StyleableIds.Modifier_repeat) {
            this.repeat = value;
        }
    }

    public boolean usesSource() {
        return source == Property.SRC;
    }

    public void setEvaluator(Path evaluator) {
        this.evaluator = evaluator;
    }

    public Path getEvaluator() {
        return evaluator;
    }

    public void addTrigger(EventTrigger trigger) {
        triggers.add(trigger);
    }

    /**
     * Returns the live list, so changing it changes this descriptor's triggers.
     */
    public List getTriggers() {
        return triggers;
    }

    /**
     * For X or Y, the path is rescaled by cellOffset when RELATIVE, otherwise by layerScale. For
     * example, layerScale 0.25 with ABSOLUTE replaces the evaluator with pathAt(0.25), and a later
     * call applies pathAt to that result again. A scale of exactly 1 leaves the path unchanged.
     */
    public boolean validate(float cellOffset, float layerScale) {
        if (source == null || evaluator == null) {
            return false;
        }

        boolean rescale = source == Property.X || source == Property.Y;
        if (rescale) {
            float scale = (valueType == PositionMode.RELATIVE ? cellOffset : layerScale);
            if (scale != 1f) {
                evaluator = evaluator.pathAt(scale);
            }
        }

        switch (argumentType) {
            case ANIMATION: {
                // Example: a null or 0 duration fails here; other argument types pass without one.
                if (duration == null || duration <= 0) {
                    return false;
                }
                break;
            }
            case CLOCK_REPEAT: {
                if (duration == null || duration <= 0) {
                    return false;
                }
                break;
            }
        }
        return true;
    }

}
