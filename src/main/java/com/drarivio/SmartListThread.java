/*
 * A background step that reparses the smart list saved under the "smartlist" preference key and
 * passes the lists to ImageCache for icon download. It then notifies BellsStore. Nothing runs when
 * no list is saved, and any exception ends the thread silently.
 */
package com.drarivio;

import android.app.Activity;
import android.content.SharedPreferences;

final class SmartListThread extends Thread {
    private AdManager adManager;
    private final SharedPreferences prefs;
    private final Activity activity;

    SmartListThread(AdManager manager, SharedPreferences preferences, Activity activity) {
        this.adManager = manager;
        this.prefs = preferences;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String cached = this.prefs.getString("smartlist", "");
            if(!cached.equals("")) {
                this.adManager.parseSmartList(this.activity, cached);
                // If parsing fails, both lists are null here and ImageCache keeps its previous
                // lists.
                ImageCache.getInstance().load(this.activity, this.adManager.getItems(), this.adManager.getGroups());
                BellsStore.dataUpdated();
                BellsStore.notifyGridDateUpdated();
            }
        } catch (Exception ignored) {
        }

    }
}
