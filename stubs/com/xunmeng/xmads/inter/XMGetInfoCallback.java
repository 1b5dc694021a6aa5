/*
 * Plain stand-in for com.xunmeng.xmads.inter.XMGetInfoCallback, written from the app's calls: the
 * result of an initialisation step (0 is success).
 */
package com.xunmeng.xmads.inter;

public interface XMGetInfoCallback {
    void callResult(int code, String msg);
}
