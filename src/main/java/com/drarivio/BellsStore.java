/*
 * Keeps click tallies per base key in memory and saves them as one "|"-joined string under
 * "blist_idinfo", and reads a few integer settings from preferences through DrariVioUtils.
 * recordClick and unrecordClick update a CellKeyBuilder per key and rewrite the whole saved string
 * on every change. loadBellsState reads the saved string into idInfo and empties the map. The
 * notify and setNativeAd methods forward to the static bellsView or BellsGridView.bellsGridView,
 * and do nothing when that view is null.
 */
package com.drarivio;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class BellsStore {
    /**
     * Maps a base key to its CellKeyBuilder. The map is a raw type, so each value is cast when
     * read.
     */
    private static Map entries;
    /**
     * Holds the value read by loadBellsState. saveBellsState does not update it, so getIdInfo
     * returns what was last loaded, not what was last saved.
     */
    private static String idInfo;
    /**
     * Stays null until it is assigned elsewhere. While it is null, dataUpdated and the setNativeAd
     * methods do nothing.
     */
    public static BellsView bellsView;

    public static int getBellsViewShowNum(Context context) {
        return DrariVioUtils.getIntPref(context, "bellsViewShowNum", 0);
    }

    public static void setBellsViewShowNum(Context context, int showIndex) {
        DrariVioUtils.setIntPref(context, "bellsViewShowNum", showIndex);
    }

	public static int getBellsViewNativeAdShowNum(Context context) {
		return DrariVioUtils.getIntPref(context, "bellsViewNativeAdShowNum",
				0);
	}

	public static void setBellsViewNativeAdShowNum(Context context,
			int nativeAdShowNum) {
		DrariVioUtils.setIntPref(context, "bellsViewNativeAdShowNum",
				nativeAdShowNum);
	}

    public static int getBlistBh(Context context) {
        int blistBh;
        try {
            // A missing preference yields "1". A stored value that is not a base-10 int, such as
            // "abc", also ends as 1 through the catch.
            blistBh = Integer.parseInt(DrariVioUtils.getPref(context, "blist_bh", "1"), 10);
        } catch (Exception e) {
            blistBh = 1;
        }
        return blistBh;
    }

    public static int getBlistAh(Context context) {
        int blistAh;
        try {
            // Falls back to 1 for a missing or non-numeric "blist_ah", in the same way as
            // getBlistBh.
            blistAh = Integer.parseInt(DrariVioUtils.getPref(context, "blist_ah", "1"), 10);
        } catch (Exception e) {
            blistAh = 1;
        }
        return blistAh;
    }

    static {
        entries = new HashMap();
        idInfo = "";
        bellsView = null;
    }

    public static void recordClick(Context context, String baseKey) {
        CellKeyBuilder cellKeyBuilder;
        // The first click on a key creates a builder and counts it at once, so a new key starts
        // with one increment of its first counter.
        if (entries.containsKey(baseKey)) {
            cellKeyBuilder = (CellKeyBuilder) entries.get(baseKey);
            cellKeyBuilder.incrementFirst();
        } else {
            cellKeyBuilder = new CellKeyBuilder();
            cellKeyBuilder.setBaseKey(baseKey);
            cellKeyBuilder.incrementFirst();
            entries.put(baseKey, cellKeyBuilder);
        }
        saveBellsState(context);
    }

    public static void dataUpdated() {
        if (bellsView != null) {
            bellsView.dataUpdated();
        }
    }

    public static void loadBellsState(Context context) {
        idInfo = DrariVioUtils.getPref(context, "blist_idinfo", "");
        // The map is emptied and is not rebuilt from idInfo, so the next save writes only the keys
        // recorded after this call.
        entries.clear();
    }

    public static void unrecordClick(Context context, String baseKey) {
        // An unknown key is ignored and nothing is saved. Only a key that is already recorded gets
        // its second counter raised.
        if (entries.containsKey(baseKey)) {
            ((CellKeyBuilder) entries.get(baseKey)).incrementSecond();
            saveBellsState(context);
        }
    }

    public static String getIdList(Context context) {
        return DrariVioUtils.getPref(context, "blist_idlist", "");
    }

    private static void saveBellsState(Context context) {
        // Joins each builder's buildKey with "|" in HashMap iteration order, so the order of the
        // parts is not fixed. An empty map writes "".
        String saveString = "";
        Iterator iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            CellKeyBuilder cellKeyBuilder = (CellKeyBuilder) ((Map.Entry) iterator.next()).getValue();
            if (!saveString.equals("")) {
                saveString = saveString + "|";
            }
            saveString = saveString + cellKeyBuilder.buildKey();
        }
        DrariVioUtils.setPref(context, "blist_idinfo", saveString);
    }

    public static void notifyGridDateUpdated() {
        if (BellsGridView.bellsGridView != null) {
            BellsGridView.bellsGridView.dataUpdated();
        }
    }

	/**
	 * The ad state is set before dataUpdated so the refresh sees it.
	 */
	public static void notifyGridNativeAdLoaded() {
		if (BellsGridView.bellsGridView != null) {
			BellsGridView.bellsGridView.setNativeAdOnLoaded();
			BellsGridView.bellsGridView.dataUpdated();
		}
	}

	public static void notifyGridNativeAdFailed() {
		if (BellsGridView.bellsGridView != null) {
			BellsGridView.bellsGridView.setNativeAdOnFailed();
			BellsGridView.bellsGridView.dataUpdated();
		}
	}

    public static String getIdInfo() {
        return idInfo;
    }

	public static void setNativeAdOnFailed() {
		if (bellsView != null) {
			bellsView.setNativeAdOnFailed();
			bellsView.dataUpdated();
		}
	}

	public static void setNativeAdOnLoaded() {
		if (bellsView != null) {
			bellsView.setNativeAdOnLoaded();
			bellsView.dataUpdated();
		}
	}
}
