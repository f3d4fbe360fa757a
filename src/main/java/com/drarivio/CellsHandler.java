/*
 * Sends messages with what 1 to CellsView.onTick and ignores any other message. Because it is
 * built with the no-argument constructor, it runs on the looper of the thread that creates it.
 */
package com.drarivio;

import android.os.Handler;
import android.os.Message;

final class CellsHandler extends Handler {
    private CellsView cellsView;

    CellsHandler(CellsView cellsView) {
        super();
        this.cellsView = cellsView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                cellsView.onTick();
                break;
        }
    }
}
