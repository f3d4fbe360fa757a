/*
 * Posts a parameter map to a URL on its own thread. The response and any exception are discarded,
 * so the caller neither waits nor learns the outcome.
 */
package com.drarivio;

import java.util.Map;

final class HttpRequestThread extends Thread {
    private final Map params;
    private final String url;

    HttpRequestThread(String url, Map params) {
        this.url = url;
        this.params = params;
    }

    @Override
    public final void run() {
        try {
            HttpResponseInfo responseInfo = new HttpResponseInfo();
            DrariVioUtils.httpPost(this.url, this.params, responseInfo);
        } catch (Exception e) {
        }

    }
}
