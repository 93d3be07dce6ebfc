/*
 * Pairs an ArgumentType key with another EventCallback and passes each onActivate and onDeactivate
 * call straight through to it, while exposing the key as a public final field.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventCallback;

class CallbackForwarder implements EventCallback {
    public final ArgumentType key;
    private final EventCallback delegate;

    public CallbackForwarder(ArgumentType id, EventCallback dest) {
        key = id;
        delegate = dest;
    }

    @Override
    public void onActivate() {
        delegate.onActivate();
    }

    @Override
    public void onDeactivate() {
        delegate.onDeactivate();
    }
}
