/*
 * Plain stand-in for com.xunmeng.xmads.adbean.XMAvailableMode, written from the app's calls: the
 * options the SDK is initialised with.
 */
package com.xunmeng.xmads.adbean;

public class XMAvailableMode {
    public final boolean enableMarketComp;
    public final boolean enablePermissionMainProcess;
    public final boolean enableIdentityTest;
    public final boolean enableQAALTest;

    public XMAvailableMode(boolean enableMarketComp, boolean enablePermissionMainProcess, boolean enableIdentityTest, boolean enableQAALTest) {
        this.enableMarketComp = enableMarketComp;
        this.enablePermissionMainProcess = enablePermissionMainProcess;
        this.enableIdentityTest = enableIdentityTest;
        this.enableQAALTest = enableQAALTest;
    }
}
