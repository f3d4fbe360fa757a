/*
 * Drives the in-app browser activity Webview from an intent with a url extra, using Robolectric's
 * ShadowWebView to fake history and page loads. It checks that back acts only when there is
 * history, that the buttons' text colours show which direction is available, and that close
 * finishes the activity.
 */
package com.drarivio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewTest {
	/**
	 * Sends a down then an up event, rather than performClick, so the buttons' touch handling
	 * runs.
	 */
	private static void tap(View button) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void loadsTheUrlGoesBackOnlyWithHistoryAndCloses() {
		String page = "http://127.0.0.1:9/page.html";
		String page2 = "http://127.0.0.1:9/page2.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Webview.class).putExtra("url", page);
		Webview web = Robolectric.buildActivity(Webview.class, intent).setup().get();
		ShadowWebView browser = shadowOf(web.browser);
		assertEquals(page, browser.getLastLoadedUrl());

		// No history: back does nothing
		tap(web.backButton);
		// With no history, no animation starts on animTarget and the back button stays grey.
		assertNull(web.animTarget.getAnimation());
		assertEquals(Color.GRAY, web.backButton.getCurrentTextColor());

		// A link loads a second page in the browser; back returns to the first
		browser.pushEntryToHistory(page);
		browser.pushEntryToHistory(page2);
		// The pushed entries give the browser a page to go back to, and the load callbacks let the
		// activity refresh its buttons.
		browser.performSuccessfulPageLoadClientCallbacks();
		browser.getWebViewClient().shouldOverrideUrlLoading(web.browser, page2);
		shadowOf(getMainLooper()).idle();
		assertEquals(page2, browser.getLastLoadedUrl());
		assertEquals(View.GONE, web.animTarget.getVisibility());
		// A black back button means going back is available.
		assertEquals(Color.BLACK, web.backButton.getCurrentTextColor());
		tap(web.backButton);
		assertEquals(1, browser.getGoBackInvocations());
		// After going back the url is the first page again, and forward turns black because a
		// forward entry now exists.
		assertEquals(page, web.browser.getUrl());
		assertEquals(Color.BLACK, web.forwardButton.getCurrentTextColor());

		tap(web.closeButton);
		assertTrue(web.isFinishing());
	}
}
