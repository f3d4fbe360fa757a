package com.drarivio;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Keeps the badge of the shown CellsView up to date with the new-item counts.
 */
final class NativeViewController {
    private static NativeViewController instance = null;
    // The shown CellsView, set by CellsView.updateCellsView and cleared by pause
    CellsView cellsView = null;

    public static synchronized NativeViewController getInstance() {
        if(instance == null) {
            instance = new NativeViewController();
        }

        return instance;
    }

    // Callable from any thread: the view is updated on the main looper
    public final void refresh() {
        if(cellsView != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // The view may have been paused since the post
                    if(cellsView != null) {
                        List items = AdManager.getInstance().getItems();
                        cellsView.controller.updateBadge(items != null && !items.isEmpty(),
                                ClickCache.getClickCount() + NativeAdCache.getClickCount());
                    }
                }
            });
        }
    }

    public final void pause() {
        if(cellsView != null) {
            cellsView.controller.onPause();
            cellsView = null;
        }
    }
}
