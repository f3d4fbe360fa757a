package rate.drarivio;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * The texts of one language: title, message (the share dialog sends it as shareText) and the two
 * button labels.
 */
public final class RateText {
	final String title;
	final String message;
	final String shareText;
	final String no;
	final String yes;

	public RateText(final String title, final String message, final String no, final String yes) {
		this.title = title;
		this.message = message;
		this.shareText = message;
		this.no = no;
		this.yes = yes;
	}

	/**
	 * Returns null when the asset is missing.
	 */
	static Drawable loadDrawable(final Context context, final String asset) {
		try (InputStream in = context.getAssets().open(asset)) {
			return new BitmapDrawable(context.getResources(), in);
		} catch (IOException e) {
			return null;
		}
	}
}
