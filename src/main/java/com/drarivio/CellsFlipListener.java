/*
 * Runs when the first half of a flip on CellsView ends. It may reload the icon, then shows either
 * the loaded bitmap with its overlay or a gift image without it, and then rotates flipView from
 * -90 back to 0 degrees. It reads and writes CellsView fields directly, with no copies of its own.
 */
package com.drarivio;

import android.view.View;
import android.view.animation.Animation;

final class CellsFlipListener implements Animation.AnimationListener {
    private CellsView cellsView;

    CellsFlipListener(CellsView cellsView) {
        this.cellsView = cellsView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Reloads only when reloading is enabled and the countdown has reached zero or gone below
        // it. This runs before the bitmap check below.
        if (cellsView.iconReloadEnabled && cellsView.iconReloadCountdown <= 0) {
            cellsView.reloadIcon(null);
        }
        // With no bitmap, the gift image stands in and the overlay is hidden. giftShown tells the
        // touch listener which images to swap.
        if (cellsView.iconBitmap == null) {
            // A positive resource id is used directly. Zero or a negative id falls back to loading
            // the asset "mbappsl_gift.png" through ResourceManager.
            if (cellsView.giftImageRes > 0) {
                cellsView.iconView.setImageResource(cellsView.giftImageRes);
            } else {
                cellsView.iconView.setImageDrawable(ResourceManager.loadDrawable(cellsView.mContext, "mbappsl_gift.png"));
            }
            cellsView.iconOverlay.setVisibility(View.GONE);
            cellsView.giftShown = true;
        }
        else {
            cellsView.iconView.setImageBitmap(cellsView.iconBitmap);
            cellsView.iconOverlay.setVisibility(View.VISIBLE);
            cellsView.giftShown = false;
        }

        // Then turn it back
        cellsView.startRotation(cellsView.flipView, -90.0f, 0.0f, new EmptyAnimationListener(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
