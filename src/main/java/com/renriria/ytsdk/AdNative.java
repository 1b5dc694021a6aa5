/*
 * Turns an ad request, named by slot id, into a call on the matching media manager. Each load
 * method resolves the slot through AdManager.findAd with a fixed slot type and sends a request
 * report for the chosen ad. It then routes on the ad's media value, compared without case: "ks"
 * goes to KsAdManager, and "csj" goes to CsjAdManager after its init call. The class holds no
 * state. AdManager.createAdNative returns an instance only once slots were parsed and either the
 * ready or the error state is non-zero.
 */
package com.renriria.ytsdk;

import app.ads.csj.AdRequest;
import app.ads.csj.CsjAdManager;
import app.ads.csj.KsAdManager;
import app.report.send.ReportSender;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.renriria.ytsdk.ad_slot.AdManager;

import org.json.JSONObject;

public class AdNative {

    public interface SplashAdLoadListener {
        void onError(int code, String message);
        void onAdTimeOver();
        void onAdShow();
        void onAdClicked();
        void onAdSkip();
        void onAdTimeOut();
    }

    /**
     * Looks up the "open_screen" slot, which both ks and csj can serve. The report is sent before
     * routing, so it goes out even when the media matches neither branch. In that case only a
     * debug log is written and the listener gets no callback.
     */
    public void loadSplashAD(String adId, Activity activity, ViewGroup viewContainer, SplashAdLoadListener listener) {
        AdRequest adRequest = AdManager.getInstance().findAd(adId,"open_screen");
        ReportSender.getInstance().sendRequestReport(adRequest);
        // The config's "media" value, for example "ks" or "csj".
        String mediaId = adRequest.getMedia();
        if (mediaId.equalsIgnoreCase("ks")) {
            KsAdManager.getInstance().loadSplashAd(adRequest, activity, viewContainer, listener);
            return;
        }
        if (mediaId.equalsIgnoreCase("csj")) {
            // init is called before each csj load, so it runs again on every csj splash, reward
            // and banner request.
            CsjAdManager.getInstance().init();
            CsjAdManager.getInstance().loadSplashAd(adRequest, activity, viewContainer, listener);
            return;
        }

        Log.d("AdNative","error:splashAd:unknown media, please check ad config.");
    }

    public interface RewardVideoAdLoadListener {
        void onError(int code, String message);
        void onAdClose();
        void onAdShow();
        void onAdClicked();
        void onVideoComplete();
        void onRewardVerify(JSONObject error_msg);
    }

    /**
     * Uses the "mot_video" slot type. Routing matches loadSplashAD: ks is checked before csj, and
     * any other media falls through to the log line with no listener call.
     */
    public void loadRewardVideoAd(String adId, Activity activity, RewardVideoAdLoadListener listener) {
        AdRequest adRequest = AdManager.getInstance().findAd(adId,"mot_video");
        ReportSender.getInstance().sendRequestReport(adRequest);
        String mediaId = adRequest.getMedia();
        if (mediaId.equalsIgnoreCase("ks")) {
            KsAdManager.getInstance().loadRewardVideoAd(adRequest, activity, listener);
            return;
        }

        if (mediaId.equalsIgnoreCase("csj")) {
            CsjAdManager.getInstance().init();
            CsjAdManager.getInstance().loadRewardVideoAd(adRequest, activity, listener);
            return;
        }

        Log.d("AdNative","error:rewardVideoAd:unknown media, please check ad config.");

    }

    public interface FullScreenAdLoadListener {
        void onError(int code, String message);
        void onLoaded();
        void onVideoPlayStart();
        void onVideoPlayEnd();
        void onSkippedVideo();
        void OnPlayError();
        void onPageDismiss();
        void onAdClicked();
    }

    /**
     * Uses the "full_screen" slot type and has only a ks branch, so a slot whose ad carries "csj"
     * ends in the log line with no listener call.
     */
    public void loadFullScreenAd(String adId, Activity activity, FullScreenAdLoadListener listener) {
        AdRequest adRequest = AdManager.getInstance().findAd(adId,"full_screen");
        ReportSender.getInstance().sendRequestReport(adRequest);
        String mediaId = adRequest.getMedia();
        if (mediaId.equalsIgnoreCase("ks")) {
            KsAdManager.getInstance().loadFullScreenAd(adRequest, activity,listener);
            return;
        }

        Log.d("AdNative","error:fullScreenAd:unknown media, please check ad config.");
    }

    public interface ImmersionAdLoadListener {
        void onError(int code, String message);
        void onLoaded();
        void onVideoLoad();
        void onAdShow();
        void onAdClicked();
    }

    /**
     * Uses the "immersion" slot type, which the ks manager serves through its draw-ad loader,
     * placing the ad into videoView.
     */
    public void loadImmersionAd(String adId, Activity activity, FrameLayout videoView, ImmersionAdLoadListener listener) {
        AdRequest adRequest = AdManager.getInstance().findAd(adId,"immersion");
        ReportSender.getInstance().sendRequestReport(adRequest);
        String mediaId = adRequest.getMedia();
        if (mediaId.equalsIgnoreCase("ks")) {
            KsAdManager.getInstance().loadDrawAd(adRequest, activity, videoView, listener);
            return;
        }
        Log.d("AdNative","error:immersionAd:unknown media, please check ad config.");
    }

    public interface ContentAdLoadListener {
        void onError(int code, String message);
        void onLoadStart();
        void onLoadFinish();
        void onVideoPlayStart();
        void onVideoPlayResume();
        void onVideoPlayPaused();
    }

    /**
     * Uses the "content_shape" slot type and needs a FragmentActivity, which is passed to the ks
     * manager's showContent. ks is the only media routed here.
     */
    public void loadContentAd(String adId, FragmentActivity activity, FrameLayout layout, ContentAdLoadListener listener) {
        AdRequest adRequest = AdManager.getInstance().findAd(adId,"content_shape");
        ReportSender.getInstance().sendRequestReport(adRequest);
        String mediaId = adRequest.getMedia();
        if (mediaId.equalsIgnoreCase("ks")) {
            KsAdManager.getInstance().showContent(adRequest, activity, layout, listener);
            return;
        }
        Log.d("AdNative","error:contentVideoAd:unknown media, please check ad config.");
    }

    public interface BannerAdLoadListener {
        void onError(int code, String message);
        void onLoaded();
        void onAdShow();
        void onAdClicked();
    }

    /**
     * Uses the "banner" slot type, and csj is the only media routed here.
     */
    public void loadBannerAd(String adId, Activity activity, FrameLayout container, BannerAdLoadListener listener) {
        AdRequest adRequest = AdManager.getInstance().findAd(adId,"banner");
        ReportSender.getInstance().sendRequestReport(adRequest);
        String mediaId = adRequest.getMedia();
        if (mediaId.equalsIgnoreCase("csj")) {
            CsjAdManager.getInstance().init();
            CsjAdManager.getInstance().loadBannerAd(adRequest, activity, container, listener);
            return;
        }
        Log.d("AdNative","error:bannerAd:unknown media, please check ad config.");
    }

    /**
     * Resolves the same "banner" slot type and takes the same csj path as loadBannerAd. The only
     * difference is that it first logs the ad's code id, slot id, app id and media under the
     * "==test==" tag.
     */
    public void loadFeedNativeAd(String adId, Activity activity, FrameLayout container, BannerAdLoadListener listener) {
        AdRequest adRequest = AdManager.getInstance().findAd(adId,"banner");
        Log.d("==test==", "==== loadBannerAd:" + adId + " ====");
        Log.d("==test==", "==== codeId:" + adRequest.getCodeId() + " adId:" +
                adRequest.getSlotId() + "appId:" + adRequest.getAppId() + " media:" +
                adRequest.getMedia() + " =====");

        ReportSender.getInstance().sendRequestReport(adRequest);
        String mediaId = adRequest.getMedia();
        if (mediaId.equalsIgnoreCase("csj")) {
            CsjAdManager.getInstance().init();
            CsjAdManager.getInstance().loadBannerAd(adRequest, activity, container, listener);
            return;
        }
        Log.d("AdNative","error:bannerAd:unknown media, please check ad config.");
    }
}
