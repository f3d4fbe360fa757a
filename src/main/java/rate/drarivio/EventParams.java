/*
 * Collects string key/value pairs in a map and sends them together as one event report through
 * MarketHelper.reportParams.
 */
package rate.drarivio;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class EventParams {
    private Map<String, String> params = new HashMap();

    public EventParams() {
        this.params.clear();
    }

    public final void report(Context context) {
        MarketHelper.reportParams(context, this.params);
    }

    public final void put(String key, String value) {
        this.params.put(key, value);
    }
}
