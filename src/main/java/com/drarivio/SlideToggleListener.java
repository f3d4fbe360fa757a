package com.drarivio;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The click listener of the flag.
 */
final class SlideToggleListener implements View.OnClickListener {
	/**
	 * The AppGridView.
	 */
	private AppGridView gridView;
	/**
	 * The parameters of the FrameLayout.
	 */
	private final FrameLayout.LayoutParams params;
	/**
	 * The FrameLayout object.
	 */
	private final FrameLayout layout;

	SlideToggleListener(AppGridView view, FrameLayout.LayoutParams p, FrameLayout lay) {
		gridView = view;
		params = p;
		layout = lay;
	}

	/**
	 * On click the flag.
	 *
	 * @param view the object of the flag icon.
	 */
	public final void onClick(View view) {
		// A negative margin means the layout is slid out, so show it; zero or more means hide it.
		// If the matching animation is null, the click does nothing.
		if (params.leftMargin < 0 && gridView.showAnim != null) {
			layout.startAnimation(gridView.showAnim);
		} else if (params.leftMargin >= 0 && gridView.hideAnim != null) {
			layout.startAnimation(gridView.hideAnim);
		}
	}
}
