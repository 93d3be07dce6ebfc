package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel;

/**
 * An animation channel that supports not only "set", but an additional "reset" operation.
 */
public class FloatChannel implements Channel {
    private final ValueTarget target;
    /**
     * The last value set. It stays 0 until the first set.
     */
    private float value;

    public FloatChannel(ValueTarget target) {
        this.target = target;
    }

    @Override
    public void reset() {
        // Pushes the last value to the target again.
        setFloat(value);
    }

    @Override
    public void setFloat(float f) {
        value = f;
        target.setFloat(f);
    }

    public void setBoxed(Float f) {
        setFloat(f);
    }

    @Override
    public void set(Object value) {
        // Accepts only Float. Any other type throws ClassCastException.
        setBoxed((Float) value);
    }
}
