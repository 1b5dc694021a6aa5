/*
 * Plain stand-in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean), written from the
 * app's calls: the two platforms the app logs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
