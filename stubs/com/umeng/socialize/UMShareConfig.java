/*
 * Plain stand-in for the Umeng share SDK's UMShareConfig (com.umeng.socialize), written from the
 * app's calls: the one option the app sets before a sign-in.
 */
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo = false;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }
}
