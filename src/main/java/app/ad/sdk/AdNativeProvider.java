/*
 * Hands out TTAdNative objects from the TTAdSdk ad manager through one shared instance. It works
 * only after a caller has set initialized to true and assigned appSlot, whose context is passed to
 * the manager.
 */
package app.ad.sdk;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.renriria.ytsdk.sdk.AppSlot;

public class AdNativeProvider {

    public static AdNativeProvider instance = new AdNativeProvider();

    public static AdNativeProvider getInstance(){
        return instance;
    }

    public AdNativeProvider(){

    }

    public volatile boolean  initialized = false;

    public AppSlot appSlot = null;


    /**
     * Throws RuntimeException when initialized is false or getAdManager returns null. appSlot must
     * be set before this call, since its context is read.
     */
    public TTAdNative createAdNative(){
        if(!this.initialized){
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }

        TTAdManager ttAdManager = TTAdSdk.getAdManager();

        if (ttAdManager== null) {
            throw new RuntimeException("TTAdSdk create TTAdManager failed, please check.");
        }

        return ttAdManager.createAdNative(this.appSlot.getContext());
    }
}
