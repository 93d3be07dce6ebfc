/*
 * Turns a DrawableCollector, either given or parsed from a layout resource, into a RenderGroup
 * across repeated update calls. The first update asks the TextureManager for every id the
 * collector lists, passing the controller along. Every update then advances the manager, and once
 * allLoaded covers all ids, buildGroup creates the group and isReady holds. Building maps layers
 * to RenderCells and frames to ModifierSources recursively, turns action groups into sound or URL
 * actions with their triggers, and fills the world matrix. release drops the group so that the
 * next update requests the textures again.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.Matrix;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.events.EventTrigger;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.ModifierSource;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.SwitchModifier;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.TextureManager;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.TextureMapping;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.TextureSprite;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.motion.ModifierGroup;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action.Action;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action.SoundAction;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action.UrlAction;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound.SoundManager;
import com.velnenor.runtimeskinning.livewallpaperlib.parser.AnimationFrame;
import com.velnenor.runtimeskinning.livewallpaperlib.parser.DrawableCollector;
import com.velnenor.runtimeskinning.livewallpaperlib.parser.Layer;
import com.velnenor.runtimeskinning.livewallpaperlib.parser.WallpaperParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one parsed wallpaper a step a frame: its textures first, then the RenderGroup built from
 * it, with one cell per layer and one source per frame, in the parser's order.
 */
public class SceneLoader {
    private final Context context;
    private final RenderController controller;
    private final TextureManager textures;
    private final SoundManager sounds;
    private final Viewport viewport;
    private final DrawableCollector collector;
    /**
     * buildGroup writes projection times view into this one array in place, and getWorldMatrix
     * hands out the same array, so holders see each rebuild.
     */
    private final float[] worldMatrix = new float[16];
    /**
     * True once textures were requested, until release clears it.
     */
    private boolean requested = false;
    /**
     * Null until allLoaded first holds, and null again after release.
     */
    private RenderGroup group;

    public SceneLoader(Context context, RenderController controller, TextureManager textures,
                       SoundManager sounds, Viewport viewport, int layoutId) {
        // Parsing happens here in the constructor, before any update runs.
        this(context, controller, textures, sounds, viewport,
                WallpaperParser.loadWallpaper(context, layoutId));
    }

    public SceneLoader(Context context, RenderController controller, TextureManager textures,
                       SoundManager sounds, Viewport viewport, DrawableCollector collector) {
        this.context = context;
        this.controller = controller;
        this.textures = textures;
        this.sounds = sounds;
        this.viewport = viewport;
        this.collector = collector;
    }

    public int getLayoutKey() {
        // The same id buildGroup gives the RenderGroup.
        return collector.getId();
    }

    /**
     * Requests the textures once, uploads at most one, and builds the group once all have some
     * resolution.
     */
    public void update() {
        if (!requested) {
            // The flag keeps later updates from asking again until release resets it.
            textures.requestTextures(context, collector.getAllIds(), controller);
            requested = true;
        }
        // Runs on every update, the first included, so loading advances with each call.
        textures.update();
        // Checked against the full id list on each call; while it is false, group keeps its
        // previous value.
        if (textures.allLoaded(collector.getAllIds())) {
            group = buildGroup();
        }
    }

    public boolean isReady() {
        return group != null;
    }

    public RenderGroup getGroup() {
        return group;
    }

    public DrawableCollector getCollector() {
        return collector;
    }

    public float[] getWorldMatrix() {
        return worldMatrix;
    }

    public void cancel() {
        // Only pending loads stop; requested and group stay as they are.
        textures.cancelLoads();
    }

    /**
     * The textures were dropped, so the group built on them goes too.
     */
    public void release() {
        requested = false;
        group = null;
    }

    private RenderGroup buildGroup() {
        List<Layer> layers = collector.getGroups();
        // Cell i comes from layer i, and source j of that cell from the layer's frame j, keeping
        // the parser's order.
        RenderCell[] cells = new RenderCell[layers.size()];
        for (int i = 0; i < cells.length; i++) {
            Layer layer = layers.get(i);
            List<AnimationFrame> items = layer.getItems();
            ModifierSource[] sources = new ModifierSource[items.size()];
            for (int j = 0; j < sources.length; j++) {
                sources[j] = buildSource(items.get(j), layer);
            }
            // Each cell takes its own layer's width and height and the one shared viewport.
            cells[i] = new RenderCell(layer.getWidth(), layer.getHeight(), viewport, sources);
        }

        List<Action> actions = new ArrayList<>();
        for (ModifierGroup actionGroup : (List<ModifierGroup>) collector.getActions()) {
            Action action = buildAction(actionGroup);
            // A group with no actionKind yields null and is skipped, along with its triggers.
            if (action != null) {
                for (EventTrigger trigger : (List<EventTrigger>) actionGroup.triggers) {
                    action.addTrigger(trigger);
                }
                actions.add(action);
            }
        }

        // The view-projection that drawFrame's camera makes for this viewport.
        RectF bounds = viewport.getBounds();
        float[] projection = new float[16];
        float[] view = new float[16];
        // Orthographic over the viewport bounds, with bottom and top passed in that order, near
        // 0.1 and far 100.
        Matrix.orthoM(projection, 0, bounds.left, bounds.right, bounds.bottom, bounds.top, 0.1f, 100f);
        // Camera at z = -1 looking at the origin with up along -y, so a point (x, y, 0) lands at
        // (x, -y, -1) in eye space, one unit ahead and inside the 0.1 to 100 range.
        Matrix.setLookAtM(view, 0, 0f, 0f, -1.0f, 0f, 0f, 0f, 0f, -1f, 0f);
        // Projection times view, so the view transform applies to a point first.
        Matrix.multiplyMM(worldMatrix, 0, projection, 0, view, 0);

        return new RenderGroup(collector.getId(), collector.getTransitionOutDuration(), cells,
                actions.toArray(new Action[actions.size()]));
    }

    private ModifierSource buildSource(AnimationFrame frame, Layer layer) {
        // Children are built first, recursively and with the same layer, so the frame tree
        // converts depth first.
        List<AnimationFrame> children = frame.getChildren();
        ModifierSource[] childSources = new ModifierSource[children.size()];
        for (int i = 0; i < childSources.length; i++) {
            childSources[i] = buildSource(children.get(i), layer);
        }
        // The frame's position scaled by its layer's width and height.
        float[] translation = frame.getScaledPosition(layer.getWidth(), layer.getHeight());

        TextureSprite[] regions = frame.getRegions();
        // More than one region gives a SwitchModifier with one mapping per region; exactly one
        // gives a ModifierSource with that mapping; null or empty gives a ModifierSource with a
        // null mapping.
        if (regions != null && regions.length > 1) {
            TextureMapping[] mappings = new TextureMapping[regions.length];
            for (int i = 0; i < mappings.length; i++) {
                // Mappings come from the texture manager and the layer height, so the textures
                // must already be loaded.
                mappings[i] = regions[i].computeMapping(textures, layer.getHeight());
            }
            return new SwitchModifier(frame.getId(), mappings, translation, frame.getRotation(),
                    frame.getScale(), frame.getAlpha(), childSources);
        }
        TextureMapping mapping = regions == null || regions.length == 0
                ? null : regions[0].computeMapping(textures, layer.getHeight());
        return new ModifierSource(frame.getId(), mapping, translation, frame.getRotation(),
                frame.getScale(), frame.getAlpha(), childSources);
    }

    private Action buildAction(ModifierGroup actionGroup) {
        if (actionGroup.actionKind == null) {
            return null;
        }
        switch (actionGroup.actionKind) {
            case SOUND:
                return new SoundAction(context, actionGroup.resourceId, sounds);
            // Any kind other than SOUND is taken as a URL: resourceId names a string resource
            // whose text is parsed into the Uri.
            default:
                return new UrlAction(context, Uri.parse(context.getString(actionGroup.resourceId)));
        }
    }
}
