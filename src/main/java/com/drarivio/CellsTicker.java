/*
 * Each run posts a tick message and then reposts cellsView.ticker, not this instance, after
 * tickDelay milliseconds, so the loop goes on with whichever runnable that field holds.
 */
package com.drarivio;

final class CellsTicker implements Runnable {
    private CellsView cellsView;

    CellsTicker(CellsView cellsView) {
        this.cellsView = cellsView;
    }

    @Override
    public final void run() {
        cellsView.cellsHandler.sendEmptyMessage(1);
        cellsView.tickHandler.postDelayed(cellsView.ticker, cellsView.tickDelay);
    }
}
