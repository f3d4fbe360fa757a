package com.drarivio;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class JumpWebViewClient extends WebViewClient {
    private HView hView;

    JumpWebViewClient(HView hView) {
        super();
        this.hView = hView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.equalsIgnoreCase("drarivio://type=jumpmarket")) {
            AdItem adItem = Config.getHViewAd();
            // Launch the ad
            DrariVioUtils.launchAd(hView, adItem);
            Config.onHViewClicked(hView);
            // Report the click
            EventParams ep = new EventParams();
            ep.put("type", "clickhview");
            ep.put("id", adItem.getId());
            ep.put("idvs", adItem.getIdvs());
            ep.put("jump", adItem.getJump());
            // The "m" parameter is added only for app ads whose jump is 4. A jump that is not a
            // base-10 integer throws NumberFormatException here, after the ad has already been
            // launched.
            if (adItem.getType().equalsIgnoreCase("app") && (Integer.parseInt(adItem.getJump(), 10) == 4)) {
                ep.put("m", adItem.getJumpParam());
            }
            ep.sendEventDirect(hView);
        }
        else {
            view.loadUrl(url);
        }
        return true;
    }
}
