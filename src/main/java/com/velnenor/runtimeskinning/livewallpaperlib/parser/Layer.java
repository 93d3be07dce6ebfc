/*
 * Holds a layer's top-level frames in insertion order, together with a fixed width and height;
 * getItems returns the live list, so changes made through it alter the layer.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.parser;

import java.util.ArrayList;
import java.util.List;

public class Layer {
    private final List items = new ArrayList();
    private final float width;
    private final float height;

    public Layer(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public void addItem(AnimationFrame animationFrame) {
        this.items.add(animationFrame);
    }

    public List getItems() {
        return this.items;
    }
}
