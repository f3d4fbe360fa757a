/*
 * When the slide-in ends, it clears the animation and sets the layout's left margin to 0, then
 * sends a "clickhviewflag" event through hView.
 */
package com.drarivio;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class HViewSlideInListener implements Animation.AnimationListener {
    private final FrameLayout layout;
    private final FrameLayout.LayoutParams params;
    private HView hView;

    HViewSlideInListener(HView hView, FrameLayout layout, FrameLayout.LayoutParams params) {
        this.hView = hView;
        this.layout = layout;
        this.params = params;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The animation is cleared first, so the final position comes from the layout params and
        // not from the finished animation's transform.
        layout.clearAnimation();
        params.leftMargin = 0;
        layout.setLayoutParams(params);
        EventParams ep = new EventParams();
        ep.put("type", "clickhviewflag");
        ep.sendEventDirect(hView);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
