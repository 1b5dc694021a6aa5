/*
 * Plain stand-in for com.xunmeng.xmads.callback.AdModel, written from the app's calls: the callback
 * every ad result reaches (code 0 loaded, 1 error, 2 ad event; the message names the event).
 */
package com.xunmeng.xmads.callback;

import com.xunmeng.xmads.adbean.XMAdHolder;

public class AdModel {

    public interface AdCallback {
        void callResult(int code, String msg, XMAdHolder holder);
    }
}
