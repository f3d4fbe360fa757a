package com.drarivio;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener of the close button on Webview.
 */
final class WebviewCloseListener implements View.OnTouchListener {
	/**
	 * The Webview.
	 */
	private Webview webview;

	/**
	 * Constructor.
	 *
	 * @param webview the Webview.
	 */
	WebviewCloseListener(Webview webview) {
		this.webview = webview;
	}

	/**
	 * On touch the close button.
	 *
	 * @param v     the object of the close button.
	 * @param event the Motion event.
	 * @return always false, so the event goes on to other listeners.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		// Highlights on down and restores the color on up.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				webview.closeButton.setBackgroundColor(0xff228fd0);
				break;
			}
			// Closing happens on release only. It falls through into ACTION_CANCEL, which only
			// breaks.
			case MotionEvent.ACTION_UP: {
				webview.closeButton.setBackgroundColor(0xfff7fcf8);
				webview.finish();
			}
			case MotionEvent.ACTION_CANCEL: {
				break;
			}
		}
		// Returning false lets the button's own handling still see the event.
		return false;
	}
}
