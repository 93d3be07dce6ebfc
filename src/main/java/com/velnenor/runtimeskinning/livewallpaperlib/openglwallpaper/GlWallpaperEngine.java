/*
 * Runs one WallpaperRenderer in one of two places: inside the background wallpaper view as its
 * extra renderer, or on a separate foreground surface added through the WindowManager. Visibility,
 * window use and the user's notification choice reach StateUpdater, which hands the combined
 * ForegroundState to applyUsageState. That method places the surface, toggles the overlay helper,
 * refreshes the notification, picks the view that draws the renderer and splits the render mode
 * between the views. RenderControl and ForwardingEventHandler read these package-visible fields.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.velnenor.runtimeskinning.livewallpaperlib.WallpaperResourceIds;
import com.velnenor.runtimeskinning.livewallpaperlib.util.WallpaperOverlayView;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderMode;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.WallpaperRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.CompositeEventHandler;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventHandler;

/**
 * The base live wallpaper engine of OpenGL wallpapers.
 */
public class GlWallpaperEngine extends LiveWallpaperBase {

    /**
     * Null whenever the window usage is neither ACTIVELY_USED nor NOT_USED.
     */
    WallpaperSurfaceView2 foregroundView;
    final WallpaperRenderer renderer;
    final WindowManager windowManager;
    protected final EglContextFactory contextFactory;

    final StateUpdater stateUpdater;
    private final ForegroundNotifier foregroundNotifier;
    private WallpaperOverlayView overlayView;

    /**
     * Set by the renderer through RenderControl; applyRenderMode decides which view actually uses
     * it.
     */
    RenderMode renderMode = RenderMode.WHEN_DIRTY;
    ForegroundState usageState = new ForegroundState();
    /**
     * True only while the window usage is ACTIVELY_USED. RenderControl reads it to pick the view
     * to request frames from.
     */
    boolean activelyUsed;

    public GlWallpaperEngine(Context context, boolean isLocked, EglContextFactory contextFactory,
                             boolean renderOnUnlockScreen, WallpaperGLView wallpaperView) {
        super(context, isLocked, wallpaperView);
        renderer = new WallpaperSurfaceView(this, context, new RenderControl(this),
                WallpaperResourceIds.wallpaper_selector_foreground);
        renderer.setDeviceLocked(isLocked);

        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        this.contextFactory = contextFactory;

        // While suspended, state changes from the setup calls below are not applied one by one;
        // updateState then applies the combined state once.
        stateUpdater = new StateUpdater(this);
        stateUpdater.setSuspended(true);
        // The background counts as visible when locked, and always when rendering on the unlock
        // screen is requested.
        stateUpdater.setBackgroundVisible(isLocked || renderOnUnlockScreen);
        boolean canOverlay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);

        // Without a notifier the user choice is fixed to DISABLED, and no notification is ever
        // shown.
        if (!renderOnUnlockScreen && canOverlay) {
            foregroundNotifier = new ForegroundNotifier(context, stateUpdater);
        } else {
            foregroundNotifier = null;
            stateUpdater.setUserChoice(ForegroundMode.DISABLED);
        }
        stateUpdater.setSuspended(false);
        stateUpdater.updateState();
    }

    @Override
    public WallpaperGLView detachView() {
        stateUpdater.destroy();
        return super.detachView();
    }

    @Override
    public void resume() {
        super.resume();
        stateUpdater.setWindowVisible(true);
    }

    @Override
    public void pause(boolean isOff) {
        super.pause(isOff);
        stateUpdater.setWindowVisible(false);
    }

    @Override
    public void destroy() {
        // Pausing and releasing the view come first through super, then the state controller and
        // the renderer, and last the notification and its receiver.
        super.destroy();
        stateUpdater.destroy();
        renderer.destroy();
        if (foregroundNotifier != null) {
            foregroundNotifier.hideNotification();
        }
    }

    @Override
    public EventHandler getEventHandler() {
        // A new composite is built on each call, with the forwarding handler first and then the
        // view's handler, or the empty handler once the view is detached.
        EventHandler[] handlers = new EventHandler[2];
        handlers[0] = new ForwardingEventHandler(this);
        handlers[1] = super.getEventHandler();
        return new CompositeEventHandler(handlers);
    }

    private void updateAttachment(boolean attach) {
        // Acts only when the wanted state differs from whether a helper exists. Detaching clears
        // the field before telling the helper, and attaching creates a fresh helper each time.
        if (attach != (overlayView != null)) {
            WallpaperOverlayView helper;
            if (overlayView != null) {
                helper = overlayView;
                overlayView = null;
            } else {
                helper = new WallpaperOverlayView(context, stateUpdater);
                overlayView = helper;
            }
            helper.setAttached(attach);
        }
    }

    synchronized final void applyUsageState() {
        boolean showForeground;
        boolean addSurface;
        // ACTIVELY_USED adds the surface and always runs the renderer. NOT_USED keeps the surface
        // object but not in the window. Any other usage drops the surface. In these last two cases
        // the renderer runs only while the background is visible.
        switch (usageState.windowUsage) {
        case ACTIVELY_USED:
            activelyUsed = true;
            showForeground = true;
            addSurface = true;
            break;
        case NOT_USED:
            showForeground = usageState.backgroundVisible;
            activelyUsed = false;
            addSurface = true;
            break;
        default:
            showForeground = usageState.backgroundVisible;
            activelyUsed = false;
            addSurface = false;
            break;
            
        }

        if (addSurface) {
            if (foregroundView == null) {
                foregroundView = new WallpaperSurfaceView2(context, contextFactory, renderer, renderMode);
            }
            // Receives true only when actively used, so under NOT_USED the surface object is kept
            // but told it is not added.
            foregroundView.setAddedToWindow(activelyUsed, windowManager);
        } else if (foregroundView != null) {
            foregroundView.setAddedToWindow(false, windowManager);
            foregroundView = null;
        }

        updateAttachment(addSurface);
        
        // Called on every apply; the notifier itself ignores states whose user choice has not
        // changed.
        if (foregroundNotifier != null) {
            foregroundNotifier.updateNotification(usageState);
        }

        WallpaperGLView view = wallpaperView;
        if (view != null) {
            // While the window is actively used, the background view drops the renderer; otherwise
            // it draws the renderer as its extra renderer.
            if (activelyUsed) {
                view.setExtraRenderer(null);
            } else {
                view.setExtraRenderer(renderer);
            }
        }

        // Must run after activelyUsed and foregroundView are updated, since it routes the render
        // mode from both.
        applyRenderMode();

        if (showForeground) {
            renderer.start();
        } else {
            renderer.stop();
        }
    }

    final void applyRenderMode() {

        WallpaperGLView view = wallpaperView;
        if (view != null) {
            // Whichever view draws the renderer gets the requested mode. The background view gets
            // null while the window is actively used, and otherwise the foreground surface gets
            // WHEN_DIRTY.
            view.setMergedRenderMode(activelyUsed ? null : renderMode);
        }
        
        WallpaperSurfaceView2 foreground = foregroundView;
        if (foreground != null) {
            foreground.setRenderMode(activelyUsed ? renderMode : RenderMode.WHEN_DIRTY);
        }
    }
}
