package com.drarivio;

import android.content.Context;

import java.util.List;

/**
 * Feeds ClickCache from each new smart list: one ClickEntry per item and the count of items not
 * yet clicked (the count the cells badge shows).
 */
final class AdLoader {
    private static AdLoader instance = null;

    public static synchronized AdLoader getInstance() {
        if(instance == null) {
            instance = new AdLoader();
        }

        return instance;
    }

    // No list is loaded yet, so nothing is new
    public final void init() {
        ClickCache.setClickCount(0);
    }

    // Synchronized: the cached and the fresh list may be loaded by two threads at once
    public final synchronized void load(Context context, List items) {
        int count = 0;
        if(items != null) {
            for(int i = 0; i < items.size(); ++i) {
                AdItem item = (AdItem) items.get(i);
                ClickEntry entry = new ClickEntry();
                entry.setClickId(item.getId());
                entry.setTime(DrariVioUtils.serverTime);
                entry.setVersion(item.getIdvs());
                entry.setKey(item.getFileName());
                ClickCache.putClick(item.getId(), entry);
                if(!ClickCache.isClicked(item.getId())) {
                    ++count;
                }
            }
        }

        ClickCache.setClickCount(count);
    }
}
