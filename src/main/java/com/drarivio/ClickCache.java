/*
 * Holds click records per base key and page states per url in memory, and writes them to the
 * private preferences. loadClicks fills both maps from storage. putClick and putPageState change
 * only memory. The data reaches storage at the next markClicked or purgeExpired. purgeExpired also
 * remembers what it drops, so isExpired can answer later. clickCount is a separate counter that is
 * not stored here: setClickCount sets it and tells ClickCountObserver, and markClicked lowers it.
 */
package com.drarivio;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Static cache of click records and page states. Both are stored in the "DrariVioCache"
 * preferences as "|"-joined strings.
 */
final class ClickCache {
    private static String prefsName;
    private static Map clicks;
    /**
     * Holds both click keys and page-state urls removed by the latest purgeExpired, in one set, so
     * isExpired matches either kind. Each purge clears it first.
     */
    private static Set expiredKeys;
    private static Map pageStates;
    /**
     * Starts at 0. Only setClickCount and markClicked change it.
     */
    private static int clickCount;

    static {
        prefsName = "DrariVioCache";
        clicks = new HashMap();
        expiredKeys = new HashSet();
        pageStates = new HashMap();
        clickCount = 0;
    }

    /**
     * Notifies the observer on every call, even when the value is unchanged.
     */
    public static void setClickCount(int clickCount) {
        ClickCache.clickCount = clickCount;
        ClickCountObserver.getInstance().onClickCountChanged();
    }

    /**
     * Replaces any state already held for the url.
     */
    public static void putPageState(String url, AppEntry ps) {
        pageStates.put(url, ps);
    }

    /**
     * An existing record keeps its click id but takes the new time, version and key. A version
     * change clears the flag first, so a record flagged at version "2" becomes unflagged when "3"
     * arrives. A new key stores the given entry object itself.
     */
    public static void putClick(String baseKey, ClickEntry clickEntry) {
        if (clicks.containsKey(baseKey)) {
            // updateTime
            String newTime = clickEntry.getTime();
            if (clicks.containsKey(baseKey)) {
                ((ClickEntry) clicks.get(baseKey)).setTime(newTime);
            }
            // check version & reset flag
            String newVersion = clickEntry.getVersion();
            if (clicks.containsKey(baseKey)) {
                if (!newVersion.equals(((ClickEntry) clicks.get(baseKey)).getVersion())) {
                    setClickFlag(baseKey, false);
                }
                ((ClickEntry) clicks.get(baseKey)).setVersion(newVersion);
            }
            // update key
            String newUrl = clickEntry.getKey();
            if (clicks.containsKey(baseKey)) {
                ((ClickEntry) clicks.get(baseKey)).setKey(newUrl);
            }
        } else {
            clicks.put(baseKey, clickEntry);
        }
    }

    /**
     * Touches only existing records; an unknown key is ignored.
     */
    private static void setClickFlag(String baseKey, boolean flag) {
        if (clicks.containsKey(baseKey)) {
            boolean oldValue = ((ClickEntry) clicks.get(baseKey)).isFlagged();
            if (oldValue != flag) {
                ((ClickEntry) clicks.get(baseKey)).setFlagged(flag);
            }
        }
    }

    /**
     * Only the first mark of a record counts, and an already flagged record is left alone. A key
     * with no record also passes the isClicked check, so clickCount drops and the map is saved
     * even though nothing is flagged. markClicked does not notify ClickCountObserver.
     */
    public static void markClicked(Context context, String baseKey) {
        if (!isClicked(baseKey)) {
            setClickFlag(baseKey, true);
            clickCount--;
            saveClicks(context);
        }
    }

    /**
     * Rebuilds both maps from storage. Click records with fewer than five "_" parts and page
     * states with no "_" are dropped. A page state splits at its last "_", so a url may hold "_".
     * Clicks are keyed by click id, page states by url.
     */
    public static void loadClicks(Context context) {
        clicks.clear();
        pageStates.clear();
        String clickIdList = getPrefs(context).getString("click_id_list", "");
        if (!clickIdList.equals("")) {
            // "|" is escaped because split takes a regex. Trailing empty pieces are dropped.
            String[] idList = clickIdList.split("\\|");
            for (int i = 0; i < idList.length; i++) {
                // A key that holds "_" splits into more than five parts, and only parts[4] is
                // kept. For example, "a_1_0_v_x_y" loads with the key "x".
                String[] parts = idList[i].split("_");
                if (parts.length >= 5) {
                    ClickEntry ce = new ClickEntry();
                    ce.setClickId(parts[0]);
                    ce.setTime(parts[1]);
                    // Any flag other than "1" leaves the record unflagged.
                    if (parts[2].equals("1")) {
                        ce.setFlagged(true);
                    }
                    ce.setVersion(parts[3]);
                    ce.setKey(parts[4]);
                    clicks.put(parts[0], ce);
                }
            }
        }
        String psList = getPrefs(context).getString("ps_list", "");
        if (!psList.equals("")) {
            String[] psArray = psList.split("\\|");
            for (int i = 0; i < psArray.length; i++) {
                String[] psParts = psArray[i].split("_(?=[^_]*$)");
                if (psParts.length >= 2) {
                    AppEntry ps = new AppEntry();
                    ps.setUrl(psParts[0]);
                    ps.setId(psParts[1]);
                    pageStates.put(psParts[0], ps);
                }
            }
        }
    }

    /**
     * An entry expires when its time plus keepTime is below serverTime. For example, 100 + 50 <
     * 200 expires. Empty strings count as 0. Only page-state ids fall back to 0 on a parse error;
     * other values throw NumberFormatException.
     */
    public static void purgeExpired(Context context) {
        expiredKeys.clear();
        // Entries are removed through the iterator, because removing from the map inside this loop
        // would throw ConcurrentModificationException.
        Iterator i = clicks.entrySet().iterator();
        while (i.hasNext()) {
            ClickEntry ce = (ClickEntry) ((Map.Entry) i.next()).getValue();
            long serverTime = 0L;
            if (!DrariVioUtils.serverTime.equals("")) {
                serverTime = Long.parseLong(DrariVioUtils.serverTime, 10);
            }
            long keepTime = 0L;
            if (!DrariVioUtils.keepTime.equals("")) {
                keepTime = Long.parseLong(DrariVioUtils.keepTime, 10);
            }
            long lastSeen = 0L;
            if (!ce.getTime().equals("")) {
                lastSeen = Long.parseLong(ce.getTime(), 10);
            }
            if (lastSeen + keepTime < serverTime) {
                // The record's key, not its click id, goes into expiredKeys, so isExpired must be
                // asked with that key value.
                expiredKeys.add(ce.getKey());
                i.remove();
            }
        }
        Iterator psIterator = pageStates.entrySet().iterator();
        while (psIterator.hasNext()) {
            AppEntry ps = (AppEntry) ((Map.Entry) psIterator.next()).getValue();
            long serverTime = 0L;
            if (!DrariVioUtils.serverTime.equals("")) {
                serverTime = Long.parseLong(DrariVioUtils.serverTime, 10);
            }
            long keepTime = 0L;
            if (!DrariVioUtils.keepTime.equals("")) {
                keepTime = Long.parseLong(DrariVioUtils.keepTime, 10);
            }
            long idValue = 0L;
            if (!ps.getId().equals("")) {
                try {
                    idValue = Long.parseLong(ps.getId(), 10);
                } catch (Exception e) {
                    idValue = 0L;
                }
            }
            // The page-state id is compared as a time, in the same way as a click record's time
            // above.
            if (idValue + keepTime < serverTime) {
                expiredKeys.add(ps.getUrl());
                psIterator.remove();
            }
        }
        // saveClicks writes the click records that remain. The page states are then written here
        // as url + "_" + id, the format loadClicks splits at the last "_".
        saveClicks(context);
        // Save page states
        String psList = "";
        Iterator keyIterator = pageStates.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            if (!psList.equals("")) {
                psList = psList + "|";
            }
            psList = psList + key + "_" + ((AppEntry) pageStates.get(key)).getId();
        }
        getPrefs(context).edit().putString("ps_list", psList).commit();
    }

    private static void saveClicks(Context context) {
        String clickIdList = "";
        Iterator i = clicks.keySet().iterator();
        while (i.hasNext()) {
            String baseKey = (String) i.next();
            if (!clickIdList.equals("")) {
                clickIdList = clickIdList + "|";
            }
            // toSaveString gives the five "_"-separated fields that loadClicks reads back.
            clickIdList = clickIdList + ((ClickEntry) clicks.get(baseKey)).toSaveString();
        }
        getPrefs(context).edit().putString("click_id_list", clickIdList).commit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Reflects only the most recent purgeExpired in this process. The set is empty before the
     * first purge.
     */
    public static boolean isExpired(String url) {
        return expiredKeys.contains(url);
    }

    public static boolean isClicked(String baseKey) {
        if (clicks.containsKey(baseKey)) {
            return ((ClickEntry) clicks.get(baseKey)).isFlagged();
        }
        return false;
    }

    public static int getClickCount() {
        return clickCount;
    }
}
