package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SpriteTouch;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.WallpaperRenderer;

/**
 * Hands touches to a wallpaper renderer; it has no use for visibility or layout changes.
 */
public class RendererEventHandler implements EventHandler {
    private final WallpaperRenderer renderer;

    public RendererEventHandler(WallpaperRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void setVisible(boolean visible) {
    }

    /**
     * Both are no-ops, so this handler can sit in a CompositeEventHandler without reacting to
     * visibility or layout.
     */
    @Override
    public void onLayoutChanged(boolean dirty) {
    }

    /**
     * The renderer picks the touched sprite first, so onHandled sees it.
     */
    @Override
    public void handleTouch(SpriteTouch touch, Runnable onHandled) {
        renderer.onSpriteTouch(touch);
        // Runs every time, whatever the renderer found under the touch.
        onHandled.run();
    }

    @Override
    public void dispatchTouch(SpriteTouch touch) {
        renderer.dispatchSpriteTouch(touch);
    }
}
