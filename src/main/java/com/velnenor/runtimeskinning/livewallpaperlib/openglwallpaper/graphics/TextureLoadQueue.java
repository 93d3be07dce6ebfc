package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.graphics;

import android.content.Context;
import android.util.DisplayMetrics;

import com.velnenor.runtimeskinning.livewallpaperlib.parser.DrawableId;
import com.velnenor.runtimeskinning.livewallpaperlib.util.CompatUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Queue that can be used to load a set of textures.
 */
public class TextureLoadQueue {

    /**
     * Loads in primaryQueue always run before any in secondaryQueue.
     */
    private final Queue primaryQueue = new LinkedList();

    private final Queue secondaryQueue = new LinkedList();

    private final ExecutorService executor;

    /**
     * At most one load is in flight, and the executor has a single thread.
     */
    private Future pending;

    /**
     * Constructs a TextureLoadQueue.
     */
    public TextureLoadQueue() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Clears current requests, removes reference to pending request (which might
     * finish in the background but will no longer be accessible).
     */
    public synchronized void clear() {
        // The queued loaders are dropped first, so the takeResult() call below cannot submit any
        // of them.
        primaryQueue.clear();
        secondaryQueue.clear();
        TextureLoadResult res = takeResult();
        if (res != null && res.bitmap != null) {
            res.bitmap.recycle();
        }
        if (pending != null) {
            // The in-flight task is interrupted. loadSafely then recycles its bitmap, because the
            // result is no longer reachable.
            pending.cancel(true);
            pending = null;
        }
    }

    /**
     * Adds the resources to the queue.
     *
     * @param context the context to use when loading the textures
     * @param textureIds the textureId corresponding to each element in resources
     * @param resources the resources to load
     * @param metrics the display metrics which holds the displays density (may
     * be null)
     * @param attempts number of loading attempts
     */
    public synchronized void enqueue(Context context, int[] textureIds, List resources,
            DisplayMetrics metrics, int attempts) {
        // textureIds must have at least as many entries as resources, matched by position.
        int i = 0;
        for (DrawableId resource : (List<DrawableId>)resources) {
            int textureId = textureIds[i++];

            boolean hasLowres = resource.fullId != resource.thumbId;
            boolean scaleToDensity = metrics != null;

            // With a thumbnail, the thumbnail load goes in the primary queue with density sizing.
            // The full image load goes in the secondary queue without sizing, so it keeps the
            // earlier sizes when applied.
            if (hasLowres) {
                primaryQueue.add(new TextureLoader(
                        context, textureId, resource, attempts, metrics, scaleToDensity, false));
                secondaryQueue.add(new TextureLoader(
                        context, textureId, resource, attempts, metrics, false, true));
            } else {
                primaryQueue.add(new TextureLoader(
                        context, textureId, resource, attempts, metrics, scaleToDensity, true));
            }

        }
        // Starts a load only if none is already pending.
        submitNext();
    }

    /**
     * If a task has been submitted and is complete returns the result else
     * null.
     *
     * @return null or the load result
     */
    public synchronized TextureLoadResult takeResult() {
        TextureLoadResult result = null;
        if (pending != null && pending.isDone()) {
            try {
                // isDone() was checked first, so the short timeout does not block. A failure or
                // cancellation is logged and gives a null result.
                result = (TextureLoadResult)pending.get(1, TimeUnit.MILLISECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException
                    | CancellationException e) {
                CompatUtils.logError("Couldn't get load result", e);
            }
            // Clearing the pending load frees the slot for the next queued loader.
            pending = null;
            submitNext();
        }
        return result;
    }

    /**
     * Returns true if the queue isn't loading anything currently.
     *
     * @return true if no load is in progress
     */
    public synchronized boolean isIdle() {
        return pending == null;
    }

    private void submitNext() {
        if (pending == null) {
            TextureLoader next;
            if (primaryQueue.isEmpty()) {
                next = (TextureLoader) secondaryQueue.poll();
            } else {
                next = (TextureLoader) primaryQueue.poll();
            }
            if (next != null) {
                pending = executor.submit(next);
            }
        }
    }

}
