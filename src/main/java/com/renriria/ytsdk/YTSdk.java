package com.renriria.ytsdk;

import app.ad.sdk.AdNativeProvider;
import app.ad.sdk.AdSlotInfo;
import app.ad.sdk.SlotRegistry;
import app.ad.sdk.XmAdsInitializer;
import app.report.send.ReportSender;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.renriria.ytsdk.ad_slot.AdManager;
import com.renriria.ytsdk.sdk.AppSlot;

/**
 * Singleton that drives startup. It fetches the ad config, then initialises the ks and csj media
 * SDKs once the config arrives.
 */
public class YTSdk {

    public interface SdkListener {
        void onResult(int code, String message);
    }

    public static YTSdk instance = new YTSdk();
    public AppSlot appSlot = null;
    public SdkListener listener = null;

    public static YTSdk getInstance() {
        return instance;
    }

    /**
     * A Handler created without a Looper binds to the looper of the thread that first loads this
     * class. That thread must have a looper, and every case below runs on it.
     */
    public final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 2 and 4 report success to the listener with code 0. Codes 3 and 5 only
                // log.
                case 2:
                case 4:
                    if (listener != null) {
                        listener.onResult(0, "Init sdk successful: " + msg );
                    }
                    break;
                case 3:
                case 5:
                    Log.d("==test==", "===== init sdk failed: + " + msg + " =========");
                    break;
                // AdManager.requestAds sends 100 on a network error and 101 on a timeout. Both
                // reach the listener with code 1.
                case 100:
                case 101:
                    if (listener != null) {
                        listener.onResult(1, "Init sdk failed. Please check the network. More info: " + msg );
                    }

                    break;
                // AdManager sends 102 after the config response has been handled, so slots
                // registered during parsing are available here.
                case 102:
                    Log.d("==test==", "===== REQUEST_ADS_SUC =========");
                    initMediaSdk();
                    break;
            }
        }
    };

    /**
     * Initialises the ks SDK from the slot registered under "ks", using the app name as its slot
     * id. It runs only if "ks" is in the supported media list. Likewise the csj SDK, with the app id
     * of the slot registered under "csj"; its result is posted as 4 or 5.
     */
    public final void initMediaSdk() {
        AdSlotInfo adSlot = SlotRegistry.getInstance().findSlot("ks");
        if (adSlot != null && AdManager.getInstance().isMediaSupported("ks")) {
            adSlot.setSlotId(this.appSlot.getAppName());
            adSlot.setContext(this.appSlot.getContext());
            XmAdsInitializer.getInstance().init(adSlot, handler);
        }
        AdSlotInfo csjSlot = SlotRegistry.getInstance().findSlot("csj");
        if (csjSlot != null && AdManager.getInstance().isMediaSupported("csj")) {
            AdNativeProvider.getInstance().appSlot = this.appSlot;
            TTAdSdk.init(this.appSlot.getContext(), new TTAdConfig.Builder().appId(csjSlot.getAppId()).build(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    AdNativeProvider.getInstance().initialized = true;
                    AdManager.getInstance().markReady();
                    handler.sendMessage(handler.obtainMessage(4, "csj sdk init successful!"));
                }

                @Override
                public void fail(int code, String msg) {
                    handler.sendMessage(handler.obtainMessage(5, "csj sdk init failed: " + msg));
                }
            });
        }
    }

    /**
     * Order matters. AdManager.init sets appSlot and device data before requestAds builds the
     * body, and the handler is set before the request starts so result messages are delivered.
     */
    public void initSdk(AppSlot app_slot, SdkListener listener) {
        this.appSlot = app_slot;
        this.listener = listener;
        AdManager.getInstance().init(appSlot);
        if (app_slot != null) {
            ReportSender.getInstance().init(app_slot.getContext(), app_slot.getPackageName());
        }
        AdManager.getInstance().setHandler(handler);
        AdManager.getInstance().requestAds();
    }
}
