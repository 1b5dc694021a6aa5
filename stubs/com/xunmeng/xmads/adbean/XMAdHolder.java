/*
 * Plain stand-in for com.xunmeng.xmads.adbean.XMAdHolder, written from the app's calls: the ad
 * object a result carries (for "contentfragment", the Fragment to show).
 */
package com.xunmeng.xmads.adbean;

public class XMAdHolder {
    private final Object adObj;

    public XMAdHolder(Object adObj) {
        this.adObj = adObj;
    }

    public Object getAdObj() {
        return adObj;
    }
}
