// Stand-in for the Facebook Audience Network SDK native ad: loads at once, fetches nothing.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
	private AdListener listener;

	public NativeAd(Context context, String placementId) {}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Never fetches or fails, unlike the real SDK, which loads over the network and may call
	 * onError.
	 */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(this));
	}

	public Image getAdCoverImage() {
		return new Image("stand-in://cover");
	}

	public String getAdCallToAction() {
		return "Learn More";
	}

	public static void downloadAndDisplayImage(Image image, ImageView view) {
		view.setImageDrawable(new ColorDrawable(0xFF3F7FBF));
	}

	public void registerViewForInteraction(View view) {
		view.setOnClickListener(v -> listener.onAdClicked(this));
	}

	public static class Image {
		public final String url;

		public Image(String url) {
			this.url = url;
		}
	}
}
