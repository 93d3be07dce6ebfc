/*
 * Channel that remembers the last object it forwarded, so reset resends that object to the target.
 * Before any set, reset forwards null. Float writes are rejected.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.path.channel;

public class ObjectChannel implements Channel {
    private Object value = null;
    private ValueTarget target;

    public ObjectChannel(ValueTarget target) {
        this.target = target;
    }

    @Override
    public void reset() {
        set(value);
    }

    @Override
    public void set(Object value) {
        this.value = value;
        target.set(value);
    }

    @Override
    public void setFloat(float f) {
        throw new UnsupportedOperationException("We don't apply floats");
    }
}
