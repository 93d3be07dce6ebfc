/*
 * Builds the right Modifier subclass for a ModifierDescriptor, resolving its source Property to an
 * Animated through the ModifierSource. A descriptor whose path is not interpolated becomes a
 * OneShotModifier unless it is an ANIMATION with a finite repeat count. Otherwise the argument
 * type picks AnimationModifier, ClockRepeatModifier, or the plain ValueModifier for every other
 * type.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.modifier;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.ModifierDescriptor;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ModifierException;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Animated;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Property;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.ModifierSource;

public abstract class ModifierFactory {
    public static Modifier create(ModifierDescriptor entry, ModifierSource source) throws ModifierException {
        Property reference = entry.source;
        // A missing source property and an Animated that cannot be resolved both raise the same
        // ModifierException.
        if ( reference == null ) {
            throw new ModifierException("Modifier is badly formatted.");
        }
        Animated animated = source.getAnimated(reference);
        if ( animated == null ) {
            throw new ModifierException("Modifier is badly formatted.");
        }
        BaseModifier modifier;
        if (isOneShot(entry) ) {
            modifier = new OneShotModifier(entry, animated);
        } else {
            switch(entry.argumentType) {
                case ANIMATION:
                    modifier = new AnimationModifier(entry, animated);
                    break;
                case CLOCK_REPEAT:
                    modifier = new ClockRepeatModifier(entry, animated);
                    break;
                default:
                    modifier = new ValueModifier(entry, animated);
                    break;
            }
        }
        return modifier;
    }

    /**
     * For example, a non-interpolated ANIMATION with repeat 3 is not one-shot and becomes an
     * AnimationModifier, while the same descriptor with repeat -1 becomes a OneShotModifier; an
     * interpolated path is never one-shot.
     */
    private static boolean isOneShot(ModifierDescriptor entry) {
        // An animation with a finite repeat count (-1 means endless) is never one-shot
        return !entry.getEvaluator().isInterpolated()
                && !(entry.argumentType == ArgumentType.ANIMATION
                && entry.repeat != -1);
    }

}
