package com.velnenor.runtimeskinning.livewallpaperlib.parser;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics.TextureSprite;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.ModifierDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Node in a frame tree: its sprite regions, its size, origin, depth, animation groups and child
 * frames.
 */
public class AnimationFrame {
    private final List animations = new ArrayList();
    private final List children = new ArrayList();
    private final int id;
    private final TextureSprite[] regions;
    private final float[] size;
    private final float originX;
    private final float originY;
    private final float depth;

    public AnimationFrame(int id, TextureSprite[] spriteRegions, float width, float height, float originX, float originY, float depth) {
        this.id = id;
        this.regions = spriteRegions;
        this.size = new float[]{width, height};
        this.originX = originX;
        this.originY = originY;
        this.depth = depth;
    }

    public void addAnimation(ModifierDescriptor modifierGroup) {
        this.animations.add(modifierGroup);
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
     * Width is divided by relativeHeight in the end: (w / rw) * (rw / rh) = w / rh. For example,
     * w=540, rw=1080, rh=1920 gives 0.28125 and 540/1920 for height-scaled units.
     */
    public float[] getScaledSize(float relativeWidth, float relativeHeight) {
        return new float[]{((this.size[0] / relativeWidth) * (relativeWidth / relativeHeight)), (this.size[1] / relativeHeight)};
    }

    public float getOriginX() {
        return this.originX;
    }

    public float getOriginY() {
        return this.originY;
    }

    public float getDepth() {
        return this.depth;
    }

    /**
     * Each group is copied, so the caller can run its animations without changing the state held
     * here.
     */
    public List getAnimationIds() {
        List animationIds = new ArrayList(this.animations.size());
        for (ModifierDescriptor group : (List<ModifierDescriptor>) this.animations) {
            animationIds.add(group.copy());
        }
        return animationIds;
    }
}
