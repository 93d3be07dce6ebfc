/*
 * Wraps the engine's renderer in a RendererEventHandler delegate and adds engine steps around
 * three of the delegated calls.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.DelegatingEventHandler;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.RendererEventHandler;

/**
 * Forwards visibility to the state controller, keeps the foreground surface
 * layout up to date and runs tasks on the foreground renderer's thread.
 */
class ForwardingEventHandler extends DelegatingEventHandler {
    final GlWallpaperEngine owner;

    public ForwardingEventHandler(GlWallpaperEngine owner) {
        super(new RendererEventHandler(owner.renderer));
        this.owner = owner;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // The delegate sees the change first. Then the state controller records background
        // visibility, which applyUsageState uses to decide whether the renderer runs when the
        // window is not actively used.
        owner.stateUpdater.setBackgroundVisible(visible);
    }

    @Override
    public void onLayoutChanged(boolean dirty) {
        WallpaperSurfaceView2 foregroundView = owner.foregroundView;
        // Only a dirty layout re-lays out the foreground surface, and only while one exists. The
        // delegate is told either way.
        if (foregroundView != null && dirty) {
            foregroundView.updateLayout(owner.windowManager);
        }
        super.onLayoutChanged(dirty);
    }

    @Override
    protected void runOnRenderThread(Runnable r) {
        owner.renderer.runOnRenderThread(r);
    }
}
