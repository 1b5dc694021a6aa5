/*
 * Plain stand-in for the Umeng share SDK's PlatformConfig (com.umeng.socialize), written from the
 * app's calls: keeps the WeChat and QQ app registrations that UMShareAPI signs in with.
 */
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId = "";
    static String weixinAppSecret = "";
    static String weixinFileProvider = "";
    static String qqAppId = "";
    static String qqAppKey = "";
    static String qqFileProvider = "";

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        weixinFileProvider = authority;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
