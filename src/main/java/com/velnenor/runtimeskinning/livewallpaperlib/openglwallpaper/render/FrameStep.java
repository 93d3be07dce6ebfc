package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

/**
 * Runs one frame of a render loop.
 */
class FrameStep implements Runnable {
    final RenderLoop loop;

    FrameStep(RenderLoop loop) {
        this.loop = loop;
    }

    @Override
    public void run() {
        // runFrame clears the scheduled flag first, so the loop can schedule the next frame.
        loop.runFrame();
    }
}
