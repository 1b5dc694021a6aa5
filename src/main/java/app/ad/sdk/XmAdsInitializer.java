package app.ad.sdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.ads.csj.KsAdManager;

import com.renriria.ytsdk.ad_slot.AdManager;
import com.xunmeng.xmads.XmAdsManager;
import com.xunmeng.xmads.adbean.XMAvailableMode;
import com.xunmeng.xmads.inter.XMGetInfoCallback;

public class XmAdsInitializer {
    public XmAdsInitializer(){

    }

    public static XmAdsInitializer instance = new XmAdsInitializer();

    public  static XmAdsInitializer getInstance(){
        return instance;
    }

    /**
     * Written from the SDK callback and read by init, so it is volatile.
     */
    public volatile boolean  initialized = false;

    public Handler handler = null;

    /**
     * Does nothing when no handler has been set. Status 3 is posted when application or activity
     * init fails and 2 when it succeeds.
     */
    public final void postStatus(int msgId, String msg ){
        if(this.handler != null ){

            Message msgObj = new Message();
            msgObj.what = msgId;
            msgObj.obj = msg;

            this.handler.sendMessage(msgObj);
        }
    }
    /**
     * Returns at once when slot or handler is null, or once initialized is true. The flag is set
     * only after initApplication reports 0 (and cleared if activity init then fails), so a second
     * call made before that starts another initialization.
     */
    public void init( AdSlotInfo slot, Handler handler ){
        if(slot == null || handler == null || this.initialized){
            return;
        }

        this.handler = handler;

        XmAdsManager.getInstance().setDebug(false);
        boolean isEnableMarketComp = true;

        boolean isEnablePermissionMainProcess = false;

        boolean isEnableIdentityTest = false;

        boolean isEnableQAALTest = false;

        XMAvailableMode adAvailableMode = new XMAvailableMode(isEnableMarketComp, isEnablePermissionMainProcess, isEnableIdentityTest, isEnableQAALTest);

        // Uses the slot's context, appId and slotId. The AdSlotInfo builder leaves context null
        // and slotId "" unless they are set.
        XmAdsManager.getInstance().initApplication(slot.getContext(), slot.getAppId(), slot.getSlotId(), adAvailableMode, new XMGetInfoCallback() {
            @Override
            public void callResult(int resultCode, String msg) {
                Log.d("====MyApplication====", "initApplication:"+resultCode+","+msg);
                // A nonzero result posts status 3, as a failed activity init does.
                if(resultCode != 0){
                    Log.d("TAG" ,"ks sdk init failed.");
                    postStatus(3,"ks sdk init failed!");
                    return;
                }

                // Set before activity init runs, so later calls to init return early; a failed
                // activity init clears it again so that init can be retried.
                initialized = true;

                XmAdsManager.getInstance().initActivity(slot.getContext(), new XMGetInfoCallback() {
                    @Override
                    public void callResult(int i, String s) {
                        Log.d("==AdNative==", "== init：error:" + i + "  msg:" + s);
                        if(i != 0 ){

                            Log.d("TAG", "ks sdk activity init failed.");
                            initialized = false;
                            postStatus(3,"ks sdk init failed!");
                            return;
                        }

                        // The callback is installed and AdManager is marked ready before status 2
                        // is posted, so the receiver can use the SDK straight away.
                        XmAdsManager.getInstance().setCallback(KsAdManager.getInstance().getCallback());
                        AdManager.getInstance().markReady();

                        postStatus(2,"ks sdk init successful!");
                    }
                });
            }
        });
    }

}
