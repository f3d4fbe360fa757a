/*
 * Does nothing at any stage of an animation. CellsFlipListener passes it for the return half of
 * the flip, so no action follows that rotation.
 */
package com.drarivio;

import android.view.animation.Animation;

final class EmptyAnimationListener implements Animation.AnimationListener {
    /**
     * The CellsFlipListener argument is not kept.
     */
    EmptyAnimationListener(CellsFlipListener cellsFlipListener) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
