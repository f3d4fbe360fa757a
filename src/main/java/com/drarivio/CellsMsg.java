package com.drarivio;

import android.content.Context;

/**
 * What the app reads from the SDK: remote settings and the ad counts around the H view.
 */
public final class CellsMsg {
    // A remote setting from the smart list reply, or def
    public static String getConfig(Context context, String key, String def) {
        return DrariVioUtils.getConfigPref(context, key, def);
    }

    public static int getNumBeforeHView() {
        return BellsStore.getBlistBh(Config.getContext());
    }

    public static int getNumAfterHView() {
        return BellsStore.getBlistAh(Config.getContext());
    }
}
