package com.drarivio;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Animation listener when the FrameLayout slides out,
 */
final class SlideOutAnimationListener  implements  Animation.AnimationListener  {
	/**
	 * The FrameLayout object.
	 */
	private final FrameLayout layout;
	/**
	 * The parameters of the FrameLayout.
	 */
	private final FrameLayout.LayoutParams params;
	/**
	 * The pixels to slide.
	 */
	private final int marginOffset;

	SlideOutAnimationListener(AppGridView gridView, FrameLayout lay, FrameLayout.LayoutParams p, int offset) {
		layout = lay;
		params = p;
		marginOffset = offset;
	}

	/**
	 * Sets leftMargin to -marginOffset so the layout stays off to the left. For example, offset
	 * 200 gives leftMargin -200.
	 */
	public final void onAnimationEnd(Animation animation) {
		layout.clearAnimation();
		params.leftMargin = -marginOffset;
		layout.setLayoutParams(params);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
