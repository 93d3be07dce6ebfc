/*
 * Loads a wallpaper layout and draws it on the GL render thread, passing lifecycle and touch
 * events to an EventDispatcher. rebuildScene creates a SceneLoader for the layout id that layouts
 * selects. Each drawFrame advances that loader, and once it is ready applyScene installs its
 * RenderGroup and registers the group's actions and animation modifiers with the dispatcher. A
 * resize or a reload sets flags that drawFrame turns into released textures and a fresh loader.
 * loader and group are replaced under this object's lock, while each frame renders the group it
 * read once, under that group's own lock.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.util.CompatUtils;
import com.velnenor.runtimeskinning.livewallpaperlib.layout.filter.Layouts;
import com.velnenor.runtimeskinning.livewallpaperlib.layout.filter.LayoutXmlParser;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.ModifierSource;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.TextureManager;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action.Action;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.modifier.ModifierFactory;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.EventDispatcher;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.ModifierDescriptor;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ModifierException;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.Sample;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.renderer.Scene;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound.SoundManager;
import com.velnenor.runtimeskinning.livewallpaperlib.parser.AnimationFrame;
import com.velnenor.runtimeskinning.livewallpaperlib.parser.DrawableCollector;
import com.velnenor.runtimeskinning.livewallpaperlib.parser.Layer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WallpaperRenderer implements GLSurfaceView.Renderer {
    /**
     * Instances the scene renderer buffers between flushes.
     */
    private static final int BATCH_SIZE = 256;

    private final RenderController controller;
    private final Context context;
    private int wallpaperId;

    private final TextureManager textures;
    private final SoundManager sounds;
    private final EventDispatcher eventDispatcher;
    private final Viewport viewport;
    private final SpriteRenderer spriteRenderer;
    private final SceneRenderer sceneRenderer;
    private final RunnableQueue taskQueue;

    private Layouts layouts;
    private DrawableCollector collector;
    private boolean needsLayout = true;

    private RenderGroup group;

    private boolean running = false;
    private boolean locked = false;
    private SceneLoader loader;

    /**
     * Set by onSurfaceChanged and reload; drawFrame then releases textures and sends the scene
     * back through a loader.
     */
    private final AtomicBoolean needsRedraw = new AtomicBoolean(false);
    /**
     * Set by reload and read only in onSurfaceChanged, where it forces a redraw.
     */
    private final AtomicBoolean reloadRequested = new AtomicBoolean();

    public WallpaperRenderer(Context context, RenderController controller, int wallpaperId) {
        this.context = context;
        this.controller = controller;
        this.wallpaperId = wallpaperId;

        textures = new TextureManager();
        sounds = new SoundManager();
        eventDispatcher = new EventDispatcher(this.context, this.controller);
        viewport = new Viewport(eventDispatcher, this.controller);
        sceneRenderer = new SceneRenderer();

        spriteRenderer = new SpriteRenderer(this.context, viewport);

        taskQueue = new RunnableQueue();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        sceneRenderer.start(BATCH_SIZE);
        layouts = LayoutXmlParser.parse(context, wallpaperId);
        // Forced, so a new surface always starts a new loader, even for the same layout.
        rebuildScene(true);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // resize reports whether the size changed; only then are viewport and camera set up again.
        if (viewport.resize(width, height)) {
            needsLayout = true;
        }

        if (reloadRequested.getAndSet(false) || needsLayout) {
            needsRedraw.set(true);
        }
    }

    public void reload() {
        layouts = LayoutXmlParser.parse(context, wallpaperId);
        // The running group is dropped at once, so drawFrame draws nothing until the new loader is
        // applied.
        releaseScene();
        rebuildScene(true);

        reloadRequested.set(true);
        needsRedraw.set(true);
    }

    public void runOnRenderThread(Runnable r) {
        taskQueue.post(r);
        // requestRender makes the render thread call drawFrame, which runs pending tasks first.
        controller.requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        drawFrame(true);
    }

    /**
     * Returns true only when a group was drawn; clear decides whether the screen is cleared first.
     */
    public boolean drawFrame(boolean clear) {
        taskQueue.runPending();

        boolean invalidated = false;
        if (needsRedraw.getAndSet(false)) {
            textures.release();
            invalidated = true;
        }

        if (needsLayout) {
            sceneRenderer.setViewport(0, 0, viewport.getSize()[0], viewport.getSize()[1]);
            // Set up the render camera
            sceneRenderer.setCamera(viewport.getBounds(),
                             0f, 0f, -1.0f,
                             0f, 0f, 0f,
                             0f, -1f, 0f,
                             0.1f, 100f);
            needsLayout = false;
            invalidated = true;
        }

        boolean redraw = false;
        if (invalidated) {
            // Drops the group and, with no loader, builds one from the current collector.
            swapScene();
            redraw = true;
        }

        // Guarded with rebuildScene and applyScene, which are synchronized on this and replace
        // loader and group.
        synchronized (this) {
            // Each frame with a loader advances it by one step. It calls update until the loader
            // is ready, then applies it at once if no group is shown. With a group shown, the
            // out-transition is dispatched first, and the loader is applied only once the group
            // reports that it is scheduled and due.
            if (loader != null) {
                if (!loader.isReady()) {
                    loader.update();
                } else if (group == null) {
                    // First scene
                    applyScene(loader);
                } else if (!group.isScheduled()) {
                    eventDispatcher.dispatch(EventType.ON_LAYOUT_TRANSITION_OUT);
                    group.isDue();
                } else if (group.isDue()) {
                    applyScene(loader);
                }
                // Keeps frames coming during loading through the requestRender below.
                redraw = true;
            } else {
                textures.update();
            }

        }

        boolean result = false;
        // Read once: reload and destroy may release the group from another thread meanwhile.
        RenderGroup current = group;
        if (current != null) {
            synchronized (current) {
                if (clear) {
                    sceneRenderer.clearScreen();
                }

                current.render(sceneRenderer);
                result = true;
            }
        }

        if (redraw) {
            controller.requestRender();
        }

        return result;
    }

    public void setScale(float s) {
        spriteRenderer.setScale(s);
    }

    /**
     * running makes start and stop idempotent; applyScene reads it to pause a scene applied while
     * stopped.
     */
    public synchronized void start() {
        if (!running) {
            spriteRenderer.resume();
            eventDispatcher.create();
            running = true;
        }
    }

    public synchronized void stop() {
        if (running) {
            eventDispatcher.pause();
            running = false;
        }
    }

    public void destroy() {
        // Events stop first, then pending texture loads, sounds, the group, the registrations and
        // the sprite renderer are released.
        stop();
        textures.cancelLoads();
        sounds.release();
        releaseScene();
        eventDispatcher.reset();
        spriteRenderer.release();
    }

    public void requestRefresh() {
        // Not forced, so an unchanged layout id keeps the current loader or group.
        rebuildScene(false);
    }

    /**
     * Switches to the scene's wallpaper, loading it only if that selects another layout.
     */
    public void setScene(Scene scene) {
        wallpaperId = scene.resourceId;
        layouts = LayoutXmlParser.parse(context, wallpaperId);
        requestRefresh();
    }

    /**
     * Switches to the scene's wallpaper and loads it anew.
     */
    public void loadScene(Scene scene) {
        wallpaperId = scene.resourceId;
        reload();
    }

    public void onSpriteTouch(SpriteTouch e) {
        spriteRenderer.onSpriteTouch(e);

        // With no world position, the touch reaches neither the dispatcher nor sprite picking.
        float[] pos = viewport.toWorld(e.x, e.y);
        if (pos != null) {
            Sample sample = new Sample(e.action, pos[0], pos[1]);
            eventDispatcher.onTouch(sample);
        
            // A missing sprite id is picked at the screen position and written into the event, so
            // a later dispatchSpriteTouch sees it; an ACTION_UP with id 0 keeps id 0.
            if (group != null && e.spriteId == 0 && e.action != MotionEvent.ACTION_UP) {
                e.spriteId = group.pick(e.x, e.y);
            }
        }
    }

    public void dispatchSpriteTouch(SpriteTouch e) {
        eventDispatcher.onSpriteTouch(e);
    }

    public void setDeviceLocked(boolean deviceLocked) {
        // Stored so applyScene can repeat ON_DEVICE_LOCKED for each newly applied scene.
        locked = deviceLocked;
        eventDispatcher.dispatch(deviceLocked ? EventType.ON_DEVICE_LOCKED : EventType.ON_DEVICE_UNLOCKED);
    }

    /**
     * forceReload reloads even when the layout id is unchanged. Without it, a loader or running
     * group that already matches layoutId is kept as it is.
     */
    private synchronized void rebuildScene(boolean forceReload) {
        // Example: a loader for layout 3 exists and select returns 3, so an unforced call returns;
        // if select returns 5, that loader is cancelled and a new one is built.
        int layoutId = layouts.select(context);

        if (loader != null) {
            if (forceReload || loader.getLayoutKey() != layoutId) {
                loader.cancel();
            } else {
                // A scene is already being loaded
                return;
            }
        } else if (forceReload || group == null || group.getId() != layoutId) {
        } else {
            // The scene is already running
            return;
        }

        // Reached when forced, when the loading layout differs, or, with no loader, when no group
        // runs or it shows another layout.
        loader = new SceneLoader(context, controller, textures, sounds, viewport, layoutId);
    }

    private synchronized void applyScene(SceneLoader loader) {
        // drawFrame calls this while already holding this lock; the old group is dropped before
        // the new one is taken.
        releaseScene();

        group = loader.getGroup();
        collector = loader.getCollector();
        this.sceneRenderer.setWorldMatrix(loader.getWorldMatrix());

        // Clears the previous scene's handlers and parameters, and clears created so the create
        // below fires ON_CREATE.
        eventDispatcher.reset();

        // Register actions
        for (Action action : group.getActions()) {
            eventDispatcher.addAction(action);
        }

        // Register animation modifiers
        List<Layer> layers = collector.getGroups();
        RenderCell[] cells = group.getCells();

        // Layers and cells pair by index, so cells must have at least as many entries as layers.
        for (int i = 0; i < layers.size(); i++) {
            applyLayer(layers.get(i), cells[i]);
        }

        eventDispatcher.create();
        eventDispatcher.setScale(viewport.getScale());
        eventDispatcher.dispatch(EventType.ON_LAYOUT_TRANSITION_IN);

        if (locked) {
            eventDispatcher.dispatch(EventType.ON_DEVICE_LOCKED);
        }
        // create unpauses the scheduler, so a scene applied while stopped is paused again here.
        if (!running) {
            eventDispatcher.pause();
        }

        collector.setLoaded(false);
        // Clearing loader ends loading. The next drawFrame then renders group directly.
        this.loader = null;

        // Textures whose ids the new collector does not list are dropped.
        textures.removeUnused(collector.getAllIds());
    }

    /**
     * Has no lock of its own; reload and destroy call it directly, the other callers are
     * synchronized methods.
     */
    private void releaseScene() {
        if (group != null) {
            group.reset();
            group = null;
        }
    }

    private synchronized void swapScene() {
        releaseScene();

        if (loader == null) {
            // The current collector is handed to the new loader and cleared here, so the scene is
            // rebuilt from drawables already collected.
            loader = new SceneLoader(context, controller, textures, sounds, viewport, collector);
            collector = null;
        } else {
            // A loader already in progress is kept and only has release called on it.
            loader.release();
        }
    }

    private void applyLayer(Layer layer, RenderCell cell) {
        // Example: cell height 4 gives scale 0.25 for the modifiers in this layer.
        float scale = 1.0f/cell.getHeight();
        // Every frame in the layer shares this offset and scale; frames[j] pairs with sources[j].
        float x = cell.getOffsetX();

        List<AnimationFrame> frames = layer.getItems();
        ModifierSource[] sources = cell.getLayers();
        for (int j = 0; j < frames.size(); j++) {
            applyFrame(x, scale, frames.get(j), sources[j]);
        }
    }

    private void applyFrame(float x, float scale, AnimationFrame frame, ModifierSource source) {
        // Register modifiers
        for (ModifierDescriptor descriptor : (List<ModifierDescriptor>) frame.getAnimations()) {
            try {
                // validate may replace the descriptor's evaluator with a rescaled path before the
                // modifier is built.
                if (descriptor.validate(x, scale)) {
                    eventDispatcher.addModifier(ModifierFactory.create(descriptor, source));
                } else {
                    CompatUtils.logInfo("Failed to validate Modifier.");
                }
            } catch (ModifierException e) {
                CompatUtils.logError("Failed to initialize modifier.", e);
            }
        }

        // Process children
        List<AnimationFrame> children = frame.getChildren();
        // Child i pairs with source.getChild(i), recursing depth-first with the same offset and
        // scale.
        for (int i = 0; i < children.size(); i++) {
            applyFrame(x, scale, children.get(i), source.getChild(i));
        }
    }
}
