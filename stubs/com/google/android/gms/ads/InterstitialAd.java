// Stand-in for the Google Mobile Ads SDK (AdMob) interstitial: loads at once, shows a plain full-screen dialog.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {
	private final Context context;
	private AdListener listener = new AdListener() {};
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Always succeeds after one main-looper post and never calls onAdFailedToLoad, unlike AdMob,
	 * which requests an ad over the network.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText("Interstitial ad (stand-in)");
		layout.addView(text);
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(v -> dialog.dismiss());
		layout.addView(close);
		dialog.setContentView(layout);
		dialog.setOnDismissListener(d -> {
			loaded = false;
			listener.onAdClosed();
		});
		dialog.show();
		listener.onAdOpened();
	}
}
