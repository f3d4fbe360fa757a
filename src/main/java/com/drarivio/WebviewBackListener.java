package com.drarivio;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener of the back button on Webview.
 */
final class WebviewBackListener implements View.OnTouchListener {
	/**
	 * The Webview.
	 */
	private Webview webview;

	/**
	 * Constructor.
	 *
	 * @param webview the Webview.
	 */
	WebviewBackListener(Webview webview) {
		// Needs browser, backButton and animTarget set on the Webview before any touch arrives.
		this.webview = webview;
	}

	/**
	 * On touch the back button.
	 *
	 * @param v     the object of the back button.
	 * @param event the Motion event.
	 * @return always false, so the event goes on to other listeners.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		// With no back history the touch is ignored and the button keeps its color.
		if (!webview.browser.canGoBack()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				webview.backButton.setBackgroundColor(0xff228fd0);
				break;
			}
			// Restores the normal color, then navigates. It falls through into ACTION_CANCEL,
			// which only breaks.
			case MotionEvent.ACTION_UP: {
				webview.backButton.setBackgroundColor(0xfff7fcf8);
				if (webview.clickAnimation != null) {
					webview.animTarget.startAnimation(webview.clickAnimation);
					webview.animTarget.setVisibility(View.VISIBLE);
				}
				webview.browser.goBack();
				Webview.updateNavState(webview);
			}
			case MotionEvent.ACTION_CANCEL: {
				break;
			}
		}
		// Returning false lets the button's own handling still see the event.
		return false;
	}
}
