package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.modifier;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ArgumentType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.ModifierDescriptor;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.PropertyStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.animation.Animated;

/**
 * ValueModifier tracks a value from a property store. If the value is identical to the last
 * value read the channel is simply reapplied. If we get a new value we apply it to create a
 * new result.
 */
class ValueModifier extends BaseModifier {
    /**
     * NaN never equals any float, so the first read always applies the path.
     */
    private float lastValue = Float.NaN;

    public ValueModifier(ModifierDescriptor entry, Animated source) {
        super(entry, source);
    }

    @Override
    public ArgumentType getType() {
        return descriptor.argumentType;
    }

    @Override
    protected final void apply(PropertyStore store) {
        float value = readValue(store);
        // An unchanged value skips path evaluation; NaN reads are reapplied each time as new
        // values.
        if ( value == lastValue ) {
            target.reset();
        } else {
            lastValue = value;
            engine.applyAt(value, target);
        }
    }

    /**
     * Subclasses override this to read time instead of a tracked property.
     */
    protected float readValue(PropertyStore store) {
        return store.getFloat(descriptor.argumentType);
    }
}
