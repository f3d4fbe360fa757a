package com.drarivio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The in-app browser for jump-1 ads: the page of the extra "url" with back, forward, reload and
 * close buttons below it.
 */
public class Webview extends Activity {
	WebView browser;
	TextView backButton;
	TextView forwardButton;
	TextView reloadButton;
	TextView closeButton;
	/**
	 * Played on animTarget when a button starts loading a page.
	 */
	Animation clickAnimation;
	/**
	 * The loading sign, hidden when a page has finished.
	 */
	View animTarget;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		FrameLayout frame = new FrameLayout(this);
		browser = new WebView(this);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				animTarget.setVisibility(View.GONE);
				updateNavState(Webview.this);
			}
		});
		frame.addView(browser);
		animTarget = new ProgressBar(this);
		frame.addView(animTarget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		layout.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

		LinearLayout bar = new LinearLayout(this);
		backButton = addButton(bar, "Back", new WebviewBackListener(this));
		forwardButton = addButton(bar, "Forward", new WebviewForwardListener(this));
		reloadButton = addButton(bar, "Reload", new WebviewReloadListener(this));
		closeButton = addButton(bar, "Close", new WebviewCloseListener(this));
		layout.addView(bar);

		clickAnimation = new AlphaAnimation(0.3f, 1.0f);
		clickAnimation.setDuration(300);
		setContentView(layout);
		updateNavState(this);
		browser.loadUrl(getIntent().getStringExtra("url"));
	}

	private TextView addButton(LinearLayout bar, String text, View.OnTouchListener listener) {
		TextView button = new TextView(this);
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundColor(0xfff7fcf8);
		button.setTextColor(Color.BLACK);
		int padding = DrariVioUtils.dpToPx(this, 12.0f);
		button.setPadding(0, padding, 0, padding);
		// Clickable, so the release reaches the listener after its down returns false.
		button.setClickable(true);
		button.setOnTouchListener(listener);
		bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		return button;
	}

	/**
	 * Greys back and forward when there is no page to go to.
	 */
	static void updateNavState(Webview webview) {
		webview.backButton.setTextColor(webview.browser.canGoBack() ? Color.BLACK : Color.GRAY);
		webview.forwardButton.setTextColor(webview.browser.canGoForward() ? Color.BLACK : Color.GRAY);
	}
}
