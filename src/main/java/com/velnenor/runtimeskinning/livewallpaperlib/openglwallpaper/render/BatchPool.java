/*
 * Reuses TextureBatch objects for a SceneRenderer: obtainBatch takes one from the pool and builds
 * a new batch for this renderer when the pool returns null.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import com.velnenor.runtimeskinning.livewallpaperlib.util.ObjectPool;

class BatchPool extends ObjectPool {
    final SceneRenderer renderer;

    public BatchPool(SceneRenderer renderer) {
        super(1024);
        this.renderer = renderer;
    }

    public TextureBatch obtainBatch() {
        TextureBatch batch = (TextureBatch) super.obtain();
        return batch == null ? new TextureBatch(this.renderer) : batch;
    }
}
