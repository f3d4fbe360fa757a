/*
 * Holds the ad SDK's shared state in one lazily created singleton: app and device identifiers, the
 * parsed item and group lists, and flags that record whether a screen was opened from here. init
 * fills the identifiers and loads saved click and bell state. It then starts two background
 * threads, one of which reparses a cached smart list through parseSmartList and hands the lists to
 * ImageCache. openAppGrid and openWebview set a flag before starting their activity, and the flag
 * stays set until clearLaunched or clearWebviewOpen resets it.
 */
package com.drarivio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

final class AdManager {
    /**
     * Created on the first getInstance call; getInstance is synchronized, so concurrent first
     * calls still share one object.
     */
    private static AdManager instance = null;
    private String prefsName = "DrariVio";
    String packageName = "";
    String versionCode = "";
    String channel = "";
    String language = "";
    String country = "";
    /**
     * parseSmartList replaces both lists and sets them to null when parsing fails, so getItems and
     * getGroups can return null.
     */
    List items = new ArrayList();
    List groups = new ArrayList();
    /**
     * Only clearLaunched resets this, so it stays true after the grid opens until some reader
     * clears it.
     */
    private boolean pendingLaunch = false;
    private boolean webviewOpen = false;
    String appKey = null;
    private View currentView = null;

    public static synchronized AdManager getInstance() {
        if(instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    public final List getItems() {
        return this.items;
    }

    public final List getGroups() {
        return this.groups;
    }

    public final boolean isLaunched() {
        return this.pendingLaunch;
    }

    public final void clearLaunched() {
        this.pendingLaunch = false;
    }

    public final boolean isWebviewOpen() {
        return this.webviewOpen;
    }

    public final void clearWebviewOpen() {
        this.webviewOpen = false;
    }

    public final View getCurrentView() {
        return this.currentView;
    }

    public static void openAppGrid(Context context) {
        try {
            AdManager manager = getInstance();
            // The flag is set before startActivity, and an exception from starting the activity is
            // swallowed, so it can stay true with no grid shown.
            manager.pendingLaunch = true;
            Intent intent = new Intent();
            intent.setClass(context, AppGridView.class);
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }

    public final void loadAds(Activity activity) {
        new InitHViewThread(this, activity).start();
    }

    /**
     * When the caller passes an intent it is reused, so any extras it already carries go along
     * with the "url" extra.
     */
    public final void openWebview(Context context, Intent intent, String url) {
        this.webviewOpen = true;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        if(intent == null) {
            intent = new Intent();
        }

        intent.putExtras(bundle);
        intent.setClass(context, Webview.class);
        context.startActivity(intent);
    }

    public final void setCurrentView(View view) {
        this.currentView = view;
    }

    /**
     * The smart-list and SDK threads are started before Config.loadConfig runs, so they may run
     * while the config is still loading.
     */
    public final void init(Activity activity, String userId, String appKey) {
        DrariVioUtils.userId = userId;
        this.appKey = appKey;
        BellsStore.loadBellsState(activity);
        this.currentView = null;
        AdLoader.getInstance().init();
        ImageCache.getInstance().initCacheDir();
        // The same preferences object is passed to both threads; SmartListThread reads its cached
        // list from it.
        SharedPreferences sp = activity.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        this.packageName = DrariVioUtils.getPackageName(activity);
        this.versionCode = DrariVioUtils.getVersionCode(activity);
        this.channel = DrariVioUtils.getChannel(activity);
        this.language = DrariVioUtils.getLanguage(activity);
        this.country = DrariVioUtils.getCountry(activity);
        ClickCache.loadClicks(activity);
        NativeAdCache.loadClickIds(activity);
        Thread smartListThread = new SmartListThread(this, sp, activity);
        smartListThread.start();
        Thread loadSDKThread = new InitSdkThread(this, activity, sp);
        loadSDKThread.start();
        Config.loadConfig(activity);
        // Any launch mode other than exactly "no" starts an ad load right away.
        if(!Config.getLaunchMode().equals("no")) {
            this.loadAds(activity);
        }

    }

    public final void parseSmartList(Context context, String xml) {
        // An empty string leaves the current lists untouched.
        if (!xml.equals("")) {
            StringReader stringReader = new StringReader(xml);
            InputSource inputSource = new InputSource(stringReader);

            try {
                AdXmlHandler handler = new AdXmlHandler(context);
                SAXParserFactory factory = SAXParserFactory.newInstance();
                try {
                    // Keep the parser from resolving external entities
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignored) {
                }
                factory.newSAXParser().parse(inputSource, handler);
                this.items = handler.getItems();
                this.groups = handler.getGroups();
            } catch (Exception exception) {
                // Any parse error drops the old lists rather than keeping them.
                this.items = null;
                this.groups = null;
            }
        }
    }
}
