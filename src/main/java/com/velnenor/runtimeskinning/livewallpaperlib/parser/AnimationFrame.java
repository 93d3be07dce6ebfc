package com.velnenor.runtimeskinning.livewallpaperlib.parser;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.TextureSprite;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.ModifierDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Node in a frame tree: its sprite regions, position, scale, rotation, alpha, animations and child
 * frames.
 */
public class AnimationFrame {
    private final List animations = new ArrayList();
    private final List children = new ArrayList();
    private final int id;
    private final TextureSprite[] regions;
    private final float[] position;
    private final float scale;
    private final float rotation;
    private final float alpha;

    public AnimationFrame(int id, TextureSprite[] regions, float x, float y, float scale, float rotation, float alpha) {
        this.id = id;
        this.regions = regions;
        this.position = new float[]{x, y};
        this.scale = scale;
        this.rotation = rotation;
        this.alpha = alpha;
    }

    public void addAnimation(ModifierDescriptor animation) {
        this.animations.add(animation);
    }

    public void addChild(AnimationFrame child) {
        this.children.add(child);
    }

    public List getChildren() {
        return this.children;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Returns null, not an empty array, when the frame has no regions. Callers such as
     * DrawableCollector check for this.
     */
    public DrawableId[] getDrawableIds() {
        if (this.regions == null) {
            return null;
        }
        DrawableId[] resources = new DrawableId[this.regions.length];
        for (int i = 0; i < this.regions.length; i++) {
            resources[i] = this.regions[i].resource;
        }
        return resources;
    }

    public TextureSprite[] getRegions() {
        return this.regions;
    }

    /**
     * x is divided by relativeHeight in the end: (x / rw) * (rw / rh) = x / rh. For example,
     * x=540, rw=1080, rh=1920 gives 0.28125 and 540/1920 for height-scaled units.
     */
    public float[] getScaledPosition(float relativeWidth, float relativeHeight) {
        return new float[]{((this.position[0] / relativeWidth) * (relativeWidth / relativeHeight)), (this.position[1] / relativeHeight)};
    }

    public float getScale() {
        return this.scale;
    }

    public float getRotation() {
        return this.rotation;
    }

    public float getAlpha() {
        return this.alpha;
    }

    /**
     * Each animation is copied, so the caller can run it without changing the state held here.
     */
    public List getAnimations() {
        List copies = new ArrayList(this.animations.size());
        for (ModifierDescriptor animation : (List<ModifierDescriptor>) this.animations) {
            copies.add(animation.copy());
        }
        return copies;
    }
}
