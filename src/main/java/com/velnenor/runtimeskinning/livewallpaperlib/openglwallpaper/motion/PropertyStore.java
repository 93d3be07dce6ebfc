/*
 * Holds one Number per ArgumentType in an array addressed by its index. Every value starts at 0,
 * except offset, tilt and touch location, which start at 0.5. Storing a value calls the subclass's
 * onChanged only when the new value differs.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion;

public abstract class PropertyStore {

    private final Number[] values;

    public PropertyStore() {
        values = new Number[ArgumentType.values().length];

        for (ArgumentType type : ArgumentType.values()) {
            values[type.index] = 0f;
        }

        values[ArgumentType.WALLPAPER_OFFSET.index] = 0.5f;
        values[ArgumentType.TILT_X.index] = 0.5f;
        values[ArgumentType.TILT_Y.index] = 0.5f;
        values[ArgumentType.TOUCH_LOCATION_X.index] = 0.5f;
        values[ArgumentType.TOUCH_LOCATION_Y.index] = 0.5f;
    }

    public void values(ArgumentType index, Number value) {
        // Number.equals also compares types, so a Float 0.5 replaced by a Double 0.5 counts as a
        // change.
        if (!value.equals(values[index.index])) {
            values[index.index] = value;
            onChanged(index);
        }
    }

    protected abstract void onChanged(ArgumentType index);

    public float getFloat(ArgumentType i) {
        return values[i.index].floatValue();
    }

    public Number getNumber(ArgumentType i) {
        return values[i.index];
    }

    public long getLong(ArgumentType i) {
        return getNumber(i).longValue();
    }
}
