/*
 * Groups RenderCells that are drawn in one begin/end pass of a SceneRenderer, together with an id,
 * actions and a timing interval. render draws the cells in array order, and pick tests them in
 * reverse so the cell drawn last wins. isDue and reset form a timer measured with
 * SystemClock.uptimeMillis.
 */
package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.os.SystemClock;

import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.motion.action.Action;

/**
 Collection of RenderCells.
 */
public class RenderGroup {

    private final int id;
    private final int interval;
    private final RenderCell[] cells;
    private final Action[] actions;

    /**
     * -1 means the timer is not armed; isScheduled reports any other value.
     */
    private long deadline = -1;

    public RenderGroup(int id, int interval, RenderCell[] cells, Action[] actions) {
        this.id = id;
        this.interval = interval;
        this.cells = cells == null ? new RenderCell[0] : cells;
        this.actions = actions == null ? new Action[0] : actions;
    }

    public synchronized void reset() {
        deadline = -1;
    }

    public synchronized void render(SceneRenderer renderer) {
        renderer.begin();
        for (RenderCell cell : cells) {
            cell.draw(renderer);
        }
        renderer.end();
    }

    /**
     * Returns the first non-null id found from the last cell back to the first, or 0 when no cell
     * reports a hit.
     */
    public synchronized int pick(float x, float y) {
        for (int i=cells.length-1; i>=0; i--) {
            Integer found = cells[i].hitTest(x, y);
            if (found != null) {
                return found;
            }
        }
        return 0;
    }

    public int getId() {
        return this.id;
    }

    public Action[] getActions() {
        return this.actions;
    }

    public RenderCell[] getCells() {
        return this.cells;
    }

    public boolean isScheduled() {
        return deadline != -1;
    }

    /**
     The first call arms the deadline; later calls report whether the interval has elapsed.
     */
    public boolean isDue() {
        boolean due;
        // With interval 500, a first call at 10000 arms 10500 and returns false, and a call at
        // 10501 returns true. Only reset clears the deadline, so once due the group stays due
        // until it is reset.
        if (deadline == -1) {
            deadline = SystemClock.uptimeMillis() + interval;
            due = false;
        } else {
            due = deadline < SystemClock.uptimeMillis();
        }
        return due;
    }
}
