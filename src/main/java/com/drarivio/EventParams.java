package com.drarivio;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A helper class used to collect the params of a stats event.
 */
final class EventParams {
	/**
	 * The event params.
	 */
	private Map params = new HashMap();

	/**
	 * Constructor.
	 */
	public EventParams() {
		// The map is new and already empty. A later put with the same key replaces the earlier
		// value.
		params.clear();
	}

	/**
	 * Report the event.
	 *
	 * @param context the Context of app
	 */
	public final void sendEvent(Context context) {
		DrariVioUtils.reportStats(context, params);
	}

	/**
	 * Report the event through Config.
	 *
	 * @param context the Context of app
	 */
	public final void sendEventDirect(Context context) {
		// Reports through Config rather than DrariVioUtils.reportStats.
		Config.report(context, params);
	}

	/**
	 * Put the param.
	 *
	 * @param key   the key of param.
	 * @param value The value of the param.
	 */
	public final void put(String key, String value) {
		params.put(key, value);
	}
}
