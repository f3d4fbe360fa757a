package com.drarivio;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener of the reload button on Webview.
 */
final class WebviewReloadListener implements View.OnTouchListener {
	/**
	 * The Webview.
	 */
	private Webview webview;

	/**
	 * Constructor.
	 *
	 * @param webview the Webview.
	 */
	WebviewReloadListener(Webview webview) {
		this.webview = webview;
	}

	/**
	 * On touch the reload button.
	 *
	 * @param v     the object of the reload button.
	 * @param event the Motion event.
	 * @return always false, so the event goes on to other listeners.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		// Unlike back and forward, there is no history check, so every touch is handled.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				webview.reloadButton.setBackgroundColor(0xff228fd0);
				break;
			}
			// Restores the normal color and reloads. It falls through into ACTION_CANCEL, which
			// only breaks.
			case MotionEvent.ACTION_UP: {
				webview.reloadButton.setBackgroundColor(0xfff7fcf8);
				if (webview.clickAnimation != null) {
					webview.animTarget.startAnimation(webview.clickAnimation);
					webview.animTarget.setVisibility(View.VISIBLE);
				}
				webview.browser.reload();
			}
			case MotionEvent.ACTION_CANCEL: {
				break;
			}
		}
		// Returning false lets the button's own handling still see the event.
		return false;
	}
}
