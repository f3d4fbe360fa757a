package com.drarivio;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The click listener of the H view's flag.
 */
final class SlideClickListener implements View.OnClickListener {
	private final HView hView;
	private final FrameLayout.LayoutParams params;
	private final FrameLayout layout;

	SlideClickListener(HView view, FrameLayout.LayoutParams p, FrameLayout lay) {
		hView = view;
		params = p;
		layout = lay;
	}

	public final void onClick(View view) {
		// A negative margin means the flag is slid out, so show it; otherwise hide it.
		if (params.leftMargin < 0) {
			layout.startAnimation(hView.slideIn);
		} else {
			layout.startAnimation(hView.slideOut);
		}
	}
}
