/*
 * Plain stand-in for ByteDance's ad SDK TTAdManager (com.bytedance.sdk.openadsdk), written from the
 * app's calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
