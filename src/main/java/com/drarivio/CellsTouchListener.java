/*
 * Switches the gift image to its pressed look on touch-down and back again on release, and opens
 * the app grid on every release. The images change only while giftShown is true, so touching a
 * bitmap icon still opens the grid but leaves the image as it is.
 */
package com.drarivio;

import android.view.MotionEvent;
import android.view.View;

final class CellsTouchListener implements View.OnTouchListener {
    private CellsView cellsView;

    CellsTouchListener(CellsView cellsView) {
        this.cellsView = cellsView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (cellsView.giftShown) {
                    // With a positive giftImageRes, the image changes only if giftPressedImageRes
                    // is also positive. Without a resource, the bundled pressed asset is loaded
                    // instead.
                    if (cellsView.giftImageRes > 0) {
                        if (cellsView.giftPressedImageRes > 0) {
                            cellsView.iconView.setImageResource(cellsView.giftPressedImageRes);
                        }
                    } else {
                        cellsView.iconView.setImageDrawable(ResourceManager.loadDrawable(cellsView.mContext, "mbappsl_gift_pressed.png"));
                    }
                }
                // Returning true for the down event is what lets this view receive the later
                // ACTION_UP, under Android touch dispatch.
                handled = true;
                break;
            case MotionEvent.ACTION_UP:
                if (cellsView.giftShown) {
                    if (cellsView.giftImageRes > 0) {
                        cellsView.iconView.setImageResource(cellsView.giftImageRes);
                    } else {
                        cellsView.iconView.setImageDrawable(ResourceManager.loadDrawable(cellsView.mContext, "mbappsl_gift.png"));
                    }
                }
                AdManager.openAppGrid(cellsView.mContext);
                // falls through: the release is not reported as handled
            default:
                // Move, cancel and every other action return false without changing any image.
                handled = false;
                break;
        }
        return handled;
    }
}
