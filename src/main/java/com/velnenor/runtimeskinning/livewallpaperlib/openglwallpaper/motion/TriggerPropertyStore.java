/*
 * Links a PropertyStore to its EventDispatcher. Any stored change sets the dispatcher's dirty
 * flag, and each read ORs the input's flag into eventFlags, recording which inputs were read;
 * getLong reads through getNumber, so it records too.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion;

class TriggerPropertyStore extends PropertyStore {
    final EventDispatcher dispatcher;

    TriggerPropertyStore(EventDispatcher dispatcher) {
        super();
        this.dispatcher = dispatcher;
    }

    @Override
    protected void onChanged(ArgumentType index) {
        dispatcher.dirty.set(true);
    }

    @Override
    public float getFloat(ArgumentType i) {
        dispatcher.eventFlags |= i.getFlag();
        return super.getFloat(i);
    }

    @Override
    public Number getNumber(ArgumentType i) {
        dispatcher.eventFlags |= i.getFlag();
        return super.getNumber(i);
    }
}
