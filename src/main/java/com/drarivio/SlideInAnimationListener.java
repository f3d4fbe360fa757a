/*
 * When the slide-in animation ends, clears the animation, sets leftMargin to 0 so the layout stays
 * at its shown position, and reports a "clickflag" event with the grid view as context.
 */
package com.drarivio;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Animation listener when the FrameLayout slides in,
 */
final class SlideInAnimationListener implements  Animation.AnimationListener {
	/**
	 * The AppGridView.
	 */
	private AppGridView gridView;
	/**
	 * The FrameLayout object.
	 */
	private final FrameLayout layout;
	/**
	 * The parameters of the FrameLayout.
	 */
	private final FrameLayout.LayoutParams params;

	SlideInAnimationListener(AppGridView view, FrameLayout lay, FrameLayout.LayoutParams p) {
		gridView = view;
		layout = lay;
		params = p;
	}

	public final void onAnimationEnd(Animation animation) {
		layout.clearAnimation();
		// SlideToggleListener reads a margin of 0 or more as shown and a negative margin as
		// hidden.
		params.leftMargin = 0;
		layout.setLayoutParams(params);

		EventParams eventParams = new EventParams();
		eventParams.put("type", "clickflag");
		eventParams.sendEvent(gridView);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
