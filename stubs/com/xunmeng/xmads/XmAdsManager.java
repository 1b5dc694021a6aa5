/*
 * Plain stand-in for com.xunmeng.xmads.XmAdsManager, written from the app's calls. Ad services are
 * not rebuilt: initialisation reports success through its callback; each load answers at once
 * through the AdCallback set with setCallback, with the result strings the app matches (code 0 when
 * loaded, 2 for ad events); showing puts a placeholder view in the given container (or over the
 * activity for reward and full screen ads) and reports the show event once it is on screen; a tap
 * on it reports the click, or, for reward and full screen ads, plays them to their end and closes.
 */
package com.xunmeng.xmads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.xunmeng.xmads.adbean.XMAdHolder;
import com.xunmeng.xmads.adbean.XMAvailableMode;
import com.xunmeng.xmads.callback.AdModel;
import com.xunmeng.xmads.inter.XMGetInfoCallback;

public class XmAdsManager {
    private static final String TAG = "XmAdsManager";
    private static final XmAdsManager instance = new XmAdsManager();

    private volatile boolean debug = false;
    private volatile Context appContext = null;
    private volatile AdModel.AdCallback callback = null;

    // The code id of the latest load of each format, shown by the matching show call.
    private String splashCodeId = "";
    private String rewardCodeId = "";
    private String drawCodeId = "";
    private String fullCodeId = "";

    public static XmAdsManager getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void initApplication(Context context, String appId, String appName, XMAvailableMode mode, XMGetInfoCallback result) {
        if (context == null || appId == null || appId.length() == 0) {
            result.callResult(1, "initApplication failed: context and app id are required");
            return;
        }
        appContext = context.getApplicationContext();
        result.callResult(0, "initApplication success");
    }

    public void initActivity(Context context, XMGetInfoCallback result) {
        if (appContext == null || context == null) {
            result.callResult(1, "initActivity failed: initApplication has not succeeded");
            return;
        }
        result.callResult(0, "initActivity success");
    }

    public void setCallback(AdModel.AdCallback callback) {
        this.callback = callback;
    }

    final void report(int code, String msg, Object adObj) {
        if (debug) {
            Log.d(TAG, "callResult " + code + " " + msg);
        }
        AdModel.AdCallback cb = callback;
        if (cb != null) {
            cb.callResult(code, msg, new XMAdHolder(adObj));
        }
    }

    public void loadSplashAds(String codeId, String media, Activity activity, ViewGroup container, String extraTag) {
        splashCodeId = codeId;
        report(0, "splash onADLoaded", null);
    }

    public void showSplashAds(String media, Activity activity, ViewGroup container) {
        final View ad = AdPlaceholder.create(activity, splashCodeId);
        ad.setOnClickListener(v -> report(2, "splash onAdClicked", ad));
        container.removeAllViews();
        container.addView(ad);
        ad.post(() -> report(2, "splash onAdShowStart", ad));
    }

    public void loadRewardVideoAds(String codeId, String media, Activity activity, boolean vertical, String userId, String extraTag) {
        rewardCodeId = codeId;
        report(0, "onRewardVideoAdLoad", null);
    }

    public void showRewardVideoAds(String media, Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View ad = AdPlaceholder.create(activity, rewardCodeId);
        ad.setOnClickListener(v -> {
            content.removeView(ad);
            report(2, "onVideoPlayEnd", ad);
            report(2, "onRewardVerify", ad);
            report(2, "onAdClose", ad);
        });
        content.addView(ad);
        ad.post(() -> report(2, "onVideoPlayStart", ad));
    }

    public void loadDrawScreenAd(String codeId, String media, Activity activity, int adCount, String extraTag) {
        drawCodeId = codeId;
        report(2, "drawad loaded", null);
        report(0, "drawad loaded", null);
    }

    public void showDrawScreenAd(Activity activity, String media, FrameLayout container) {
        final View ad = AdPlaceholder.create(activity, drawCodeId);
        ad.setOnClickListener(v -> report(2, "drawad onAdClicked", ad));
        container.removeAllViews();
        container.addView(ad);
        ad.post(() -> report(2, "drawad onAdShow", ad));
    }

    public void loadFullScreenAd(String codeId, String media, Activity activity, boolean vertical, String extraTag) {
        fullCodeId = codeId;
        report(0, "fullad loaded", null);
    }

    public void showFullScreenAd(Activity activity, String media) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View ad = AdPlaceholder.create(activity, fullCodeId);
        ad.setOnClickListener(v -> {
            content.removeView(ad);
            report(2, "fullad onVideoPlayEnd", ad);
            report(2, "fullad onPageDismiss", ad);
        });
        content.addView(ad);
        ad.post(() -> {
            report(2, "fullad loaded", ad);
            report(2, "fullad onVideoPlayStart", ad);
        });
    }

    public void showContentView(String codeId, String media, FragmentActivity activity, String extraTag) {
        ContentAdFragment fragment = new ContentAdFragment();
        Bundle args = new Bundle();
        args.putString(ContentAdFragment.ARG_CODE_ID, codeId);
        fragment.setArguments(args);
        report(0, "contentfragment", fragment);
    }
}
