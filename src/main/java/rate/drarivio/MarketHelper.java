/*
 * Helpers the rate and share dialogs share: a market link built from the app's own package, a way
 * to open it, and three ways to log an event, into the "DrariVioRate" preferences, through
 * EventParams, or straight to DrariVioUtils.reportStats.
 */
package rate.drarivio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drarivio.DrariVioUtils;

import java.util.Map;

final class MarketHelper {
	static String getMarketUrl(final Context context) {
		return "market://details?id=" + context.getPackageName();
	}

	static void jumpMarket(final Context context, final String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a non-Activity context needs a new task.
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No market app: the press only closes the dialog.
		}
	}

	static void recordEvent(final Context context, final String name, final String value) {
		context.getSharedPreferences("DrariVioRate", Context.MODE_PRIVATE).edit().putString(name, value).commit();
	}

	/**
	 * The event name goes out under "type" and its value under "click".
	 */
	static void reportEvent(final Context context, final String name, final String value) {
		final EventParams eventParams = new EventParams();
		eventParams.put("type", name);
		eventParams.put("click", value);
		eventParams.report(context);
	}

	/**
	 * Posts to the stats address the ad server handed out.
	 */
	static void reportParams(final Context context, final Map params) {
		DrariVioUtils.reportStats(context, params);
	}
}
