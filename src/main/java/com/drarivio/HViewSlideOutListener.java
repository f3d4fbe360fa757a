/*
 * When the slide-out ends, it clears the animation and sets the layout's left margin to minus
 * margin. For example, a margin of 300 leaves leftMargin at -300. The HView argument is not
 * stored, and unlike the slide-in no event is sent.
 */
package com.drarivio;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class HViewSlideOutListener implements Animation.AnimationListener {
    private final FrameLayout layout;
    private final FrameLayout.LayoutParams params;
    private final int margin;

    HViewSlideOutListener(HView hView, FrameLayout layout, FrameLayout.LayoutParams params, int margin) {
        this.layout = layout;
        this.params = params;
        this.margin = margin;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        layout.clearAnimation();
        params.leftMargin = -margin;
        layout.setLayoutParams(params);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
