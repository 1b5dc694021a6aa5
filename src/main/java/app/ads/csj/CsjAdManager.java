/*
 * Loads splash, rewarded-video and banner ads through the TTAdNative object that init creates, and
 * passes each ad's outcome on to the caller's AdNative listener. Each load method stores its
 * request, activity or container, and listener in fields of the one shared instance, then hands a
 * fixed SDK listener object to the SDK. Those listener objects read the stored fields when
 * callbacks arrive, so a later load of the same kind redirects callbacks from an earlier one. init
 * must run before any load. Some click and show events are also sent to ReportSender together with
 * the stored request.
 */
package app.ads.csj;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.renriria.ytsdk.AdNative;

import java.util.List;

import org.json.JSONObject;

import app.ad.sdk.AdNativeProvider;
import app.report.send.ReportSender;

/**
 * 穿山甲模块
 */

public class CsjAdManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one set of listener fields.
     */
    private static CsjAdManager instance = new CsjAdManager();
    /**
     * Null until init runs. loadSplashAd checks it and returns early; the other load methods call
     * it directly.
     */
    private TTAdNative adNative = null;
    //开屏参数
    private Activity splashActivity = null;
    /**
     * The splash interaction listener reads this when it sends click and show reports, so it must
     * be set before the SDK calls back.
     */
    private AdRequest splashRequest = null;
    /**
     * Receives the splash view. If it is null when the ad loads, the load is reported as error
     * -101 instead.
     */
    private ViewGroup splashContainer = null;
    private FrameLayout bannerContainer = null;
    //激励视频参数
    private Activity rewardActivity = null;
    private AdRequest rewardRequest = null;
    /**
     * Holds the loaded video between onRewardVideoAdLoad and onRewardVideoCached, and is cleared
     * once the video is shown.
     */
    private TTRewardVideoAd rewardVideoAd = null;
    //回调
    private AdNative.SplashAdLoadListener splashListener = null;
    private AdNative.RewardVideoAdLoadListener rewardListener = null;
    private AdNative.BannerAdLoadListener bannerListener = null;
    /**
     * Volatile because the load callback writes it and the cached callback reads it. It turns true
     * only after the interaction listener is attached.
     */
    private volatile boolean rewardReady = false;
    //banner
    private AdRequest bannerRequest = null;

    public static CsjAdManager getInstance() {
        return instance;
    }

    /**
     * Requests an express banner, so results arrive in nativeExpressListener. Deep links are
     * always enabled here.
     */
    public void loadBannerAd(AdRequest request, Activity activity, FrameLayout container, AdNative.BannerAdLoadListener listener) {
        // Deep links are enabled and the image size comes from the request. Results arrive in
        // nativeExpressListener, not in bannerAdListener.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(request.getImageWidth(), request.getImageHeight())
                .build();
        // Stored before the load starts, because the express listener reads the container and
        // listener when the SDK answers.
        bannerRequest = request;
        bannerContainer = container;
        bannerListener = listener;
        adNative.loadBannerExpressAd(adSlot, nativeExpressListener);
    }

    public void loadSplashAd(AdRequest request, Activity activity, ViewGroup container, AdNative.SplashAdLoadListener listener) {
        if (adNative == null) {
            return;
        }
        // State is stored before loading because splashAdListener reads it in its callbacks. A
        // second call before the first one finishes makes both sets of callbacks use the newer
        // values.
        splashRequest = request;
        splashActivity = activity;
        splashContainer = container;
        splashListener = listener;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getCodeId())
                .setImageAcceptedSize(request.getImageWidth(), request.getImageHeight())
                .build();
        // 3000 is passed as the SDK's load timeout. When it runs out, onTimeout reports
        // onAdTimeOut to the caller.
        adNative.loadSplashAd(adSlot, splashAdListener, 3000);
    }

    public void loadRewardVideoAd(AdRequest request, Activity activity, AdNative.RewardVideoAdLoadListener listener) {
        // Reward name, reward amount and user id come from the request. No image size is set for
        // this kind of ad.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getCodeId())
                .setRewardName(request.getRewardName())
                .setRewardAmount(request.getRewardAmount())
                .setUserID(request.getUserId())
                .build();
        Log.d("==test==", "======= codeId: " + request.getCodeId() + " ======");
        // rewardAdListener uses the activity to show the video once it is cached, and the request
        // for the show report.
        rewardRequest = request;
        rewardActivity = activity;
        rewardListener = listener;
        adNative.loadRewardVideoAd(adSlot, rewardAdListener);
    }

    public void init() {
        // Replaces the TTAdNative used by every later load, whichever kind it is.
        adNative = AdNativeProvider.getInstance().createAdNative();
    }

    private TTAdNative.SplashAdListener splashAdListener = new TTAdNative.SplashAdListener() {
        @Override
        public void onError(int code, String message) {
            Log.d("CsjNative", String.valueOf(message));
            if (splashListener != null) {
                splashListener.onError(code, message);
            }
        }

        @Override
        public void onTimeout() {
            if (splashListener != null) {
                splashListener.onAdTimeOut();
            }
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {
            Log.d("CsjNative", "开屏广告请求成功");
            // A success callback with a null ad is turned into error -101, so the caller still
            // hears of the failure.
            if (ad == null) {
                if (splashListener != null) {
                    splashListener.onError(-101, "request ad is null.");
                }
                return;
            }
            //获取SplashView
            View view = ad.getSplashView();
            // The view is added only if it exists, a container was given and the activity is not
            // finishing. Otherwise error -101 is reported and no interaction listener is attached.
            // removeAllViews leaves only one splash view in the container.
            if (view != null && splashContainer != null && !splashActivity.isFinishing()) {
                splashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                splashContainer.addView(view);
            } else {
                if (splashListener != null) {
                    splashListener.onError(-101, "load ad failed.");
                }
                return;
            }

            //设置SplashView的交互监听器
            ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (splashListener != null) {
                        splashListener.onAdClicked();
                    }
                    // A click and a show each send their report for the latest splash request.
                    ReportSender.getInstance().sendClickReport(splashRequest);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (splashListener != null) {
                        splashListener.onAdShow();
                    }
                    ReportSender.getInstance().sendShowReport(splashRequest);
                }

                @Override
                public void onAdSkip() {
                    if (splashListener != null) {
                        splashListener.onAdSkip();
                    }
                }

                @Override
                public void onAdTimeOver() {
                    if (splashListener != null) {
                        splashListener.onAdTimeOver();
                    }
                }
            });
        }
    };
    private TTAdNative.RewardVideoAdListener rewardAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            Log.e("CsjNative", "Callback --> " + "onError: " + code + ", " + String.valueOf(message));
            if (rewardListener != null) {
                rewardListener.onError(code, message);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            Log.e("CsjNative", "Callback --> " + "onRewardVideoAdLoad");
            // Lowered first, so a cached callback that arrives while this ad is being wired does
            // not show it early.
            rewardReady = false;
            rewardVideoAd = ad;
            rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    if (rewardListener != null) {
                        rewardListener.onAdShow();
                    }
                    // Only shows are reported for reward video. Bar clicks in onAdVideoBarClick
                    // are only logged.
                    ReportSender.getInstance().sendShowReport(rewardRequest);
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("CsjNative", "Callback --> rewardVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    if (rewardListener != null) {
                        rewardListener.onAdClose();
                    }
                }

                //视频播放完成回调
                @Override
                public void onVideoComplete() {
                    if (rewardListener != null) {
                        rewardListener.onVideoComplete();
                    }
                }

                @Override
                public void onVideoError() {
                    if (rewardListener != null) {
                        // Playback errors reach the caller through onError with code -110, the
                        // same method that load errors use.
                        rewardListener.onError(-110, "reward video load failed.");
                    }
                }

                //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                            " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                    Log.d("CsjNative", "Callback --> " + logString);
                    if (rewardListener != null) {
                        // Packs the SDK's five verify values into JSON. If building it throws, the
                        // stack trace is printed and the listener is not called.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("rewardVerify", rewardVerify);
                            jsonObject.put("rewardAmount", rewardAmount);
                            jsonObject.put("rewardName", rewardName);
                            jsonObject.put("errorCode", errorCode);
                            jsonObject.put("errorMsg", errorMsg);
                            rewardListener.onRewardVerify(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                //视频跳过回调
                @Override
                public void onSkippedVideo() {
                    // A skip is only logged, and the caller is not told.
                    Log.e("CsjNative", "Callback --> rewardVideoAd has onSkippedVideo");
                }
            });
            rewardReady = true;
        }

        @Override
        public void onRewardVideoCached() {
            Log.e("CsjNative", "Callback --> " + "onRewardVideoCached");
            // Shows the video only when a loaded, fully wired ad is present. Clearing
            // rewardVideoAd afterwards makes a repeated cached callback log a message instead of
            // showing the same ad twice.
            if (rewardVideoAd != null && rewardReady) {
                rewardVideoAd.showRewardVideoAd(rewardActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                rewardVideoAd = null;
            } else {
                Log.d("CsjNative", "请先加载广告");
            }
        }
    };
    /**
     * Handles classic banner ads. A null ad or a null view is dropped without telling the caller.
     * Otherwise clicks and shows are passed on and reported, and the banner view replaces the
     * container's content.
     */
    private TTAdNative.BannerAdListener bannerAdListener = new TTAdNative.BannerAdListener() {
        @Override
        public void onBannerAdLoad(TTBannerAd ad) {
            if (ad == null) {
                return;
            }
            View bannerView = ad.getBannerView();
            if (bannerView == null) {
                return;
            }
            ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (bannerListener != null) {
                        bannerListener.onAdClicked();
                    }
                    ReportSender.getInstance().sendClickReport(bannerRequest);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (bannerListener != null) {
                        bannerListener.onAdShow();
                    }
                    ReportSender.getInstance().sendShowReport(bannerRequest);
                }
            });
            //bannerContainer中是放置bannerView的布局
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerView);
        }

        @Override
        public void onError(int code, String message) {
            if (bannerListener != null) {
                bannerListener.onError(code, message);
            }
        }
    };
    private TTAdNative.NativeExpressAdListener nativeExpressListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            // A load error empties the container and tells bannerListener.
            bannerContainer.removeAllViews();
            if (bannerListener != null) {
                bannerListener.onError(code, message);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null or empty list is ignored without any callback. Only the first ad is used.
            if (ads == null || ads.size() == 0) {
                return;
            }
            final TTNativeExpressAd mTTAd = ads.get(0);
            // Unlike bannerAdListener, these interactions notify the caller but send no report.
            mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (bannerListener != null) {
                        bannerListener.onAdClicked();
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (bannerListener != null) {
                        bannerListener.onAdShow();
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (bannerListener != null) {
                        // Render failures reach the caller as onError with the SDK's code and
                        // message.
                        bannerListener.onError(code, msg);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // The view enters the container only after rendering succeeds, and it replaces
                    // any earlier banner.
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(view);
                }
            });
            //调用render方法进行渲染
            mTTAd.render();
        }
    };
}
