/*
 * Lets any thread queue Runnables for one thread to run in batches. post appends under the lock;
 * runPending swaps the two lists and runs the taken batch outside the lock.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import com.velnenor.runtimeskinning.livewallpaperlib.util.CompatUtils;

import java.util.ArrayList;
import java.util.List;

public class RunnableQueue {
    private List pending = new ArrayList();
    private List spare = new ArrayList();

    public void post(Runnable runnable) {
        synchronized (this) {
            this.pending.add(runnable);
        }
    }

    public void runPending() {
        List temp;
        // Swap the lists so runnables posted while these run go to the other list.
        synchronized (this) {
            temp = this.pending;
            this.pending = this.spare;
            this.spare = temp;
        }
        // A RuntimeException is logged and the remaining runnables still run.
        for (Runnable event : (List<Runnable>) temp) {
            try {
                event.run();
            } catch (RuntimeException e) {
                CompatUtils.logError("Event runnable threw an exception", e);
            }
        }
        // Clearing leaves the list empty for when the next swap makes it pending again.
        temp.clear();
    }
}
