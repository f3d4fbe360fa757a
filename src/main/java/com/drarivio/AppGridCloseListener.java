package com.drarivio;

import android.view.View;

/**
 * The close listener on AppGridView.
 */
final class AppGridCloseListener implements View.OnClickListener {
	/**
	 * The AppGridView.
	 */
	private AppGridView gridView;

	/**
	 * Constructor
	 * @param view the AppGridView.
	 */
	AppGridCloseListener(AppGridView view) {
		// The grid to close when the button is clicked.
		gridView = view;
	}

	/**
	 * On click the close button.
	 *
	 * @param view the object of the close button.
	 */
	public final void onClick(View view) {
		// Finishes the grid screen with no confirmation.
		gridView.finish();
	}
}
