/*
 * Plain stand-in for ByteDance's ad SDK TTAdSdk (com.bytedance.sdk.openadsdk), written from the
 * app's calls: init reports through its callback; once initialised, getAdManager gives the manager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static volatile TTAdManager adManager = null;

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (context == null || config == null || config.appId == null || config.appId.length() == 0) {
            callback.fail(-1, "context and app id are required");
            return;
        }
        adManager = new TTAdManager();
        callback.success();
    }

    /** Null until init has succeeded. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
