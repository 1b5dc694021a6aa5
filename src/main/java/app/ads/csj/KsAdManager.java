/*
 * Routes the results of one ad SDK callback to per-format listeners, through a single shared
 * object. Each load or show method first saves that format's request, activity, container and
 * listener into fields, then starts the SDK call with the "ks" argument. The SDK later calls
 * callResult with a code and a message. The callback then uses the saved fields to show a loaded
 * ad, forward errors, and turn lifecycle events into listener calls and show or click reports.
 * Each format has only one set of fields, so a second load of the same format replaces the first
 * one's state.
 */
package app.ads.csj;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.report.send.ReportSender;

import com.renriria.ytsdk.AdNative;
import com.xunmeng.xmads.XmAdsManager;
import com.xunmeng.xmads.adbean.XMAdHolder;
import com.xunmeng.xmads.callback.AdModel;

public class KsAdManager {

    /**
     * Created once when the class loads; getInstance hands back this same object, so every caller
     * shares the fields below.
     */
    public static KsAdManager instance = new KsAdManager();
    /**
     * Each listener is written by its format's load or show method and stays null until then.
     * bannerListener is not set by any method in this class, so banner events reach a listener
     * only if the field is assigned directly.
     */
    public AdNative.SplashAdLoadListener splashListener = null;
    public AdNative.RewardVideoAdLoadListener rewardVideoListener = null;
    public AdNative.ContentAdLoadListener contentListener = null;
    public AdNative.ImmersionAdLoadListener immersionListener = null;
    public AdNative.FullScreenAdLoadListener fullScreenListener = null;
    public AdNative.BannerAdLoadListener bannerListener = null;

    /**
     * Kept so that show and click reports can be sent when the SDK's events arrive later. No field
     * holds a content request, and no banner request is stored either.
     */
    public AdRequest splashParams = null;
    public AdRequest rewardParams = null;
    public AdRequest drawParams = null;
    public AdRequest fullParams = null;

    /**
     * The callback needs these views and activities when a load result arrives. They stay
     * referenced until the next call for the same format overwrites them.
     */
    public ViewGroup splashContainer = null;
    public Activity splashActivity = null;
    public Activity rewardActivity = null;
    public Activity drawActivity = null;
    public Activity fullActivity = null;
    public FragmentActivity contentActivity = null;
    public FrameLayout contentContainer = null;
    public FrameLayout drawContainer = null;

    public static KsAdManager getInstance() { return instance;}

    // SDK result codes: 0 = ad loaded, 1 = error, 2 = ad lifecycle event
    public AdModel.AdCallback callback = new AdModel.AdCallback() {
        @Override
        public void callResult(int i, String s, XMAdHolder xmAdHolder) {
            Log.d("KsNative", "== callResult: error:"+i+"  msg:"+s);
            if(0 == i){
                if(s.equalsIgnoreCase("splash onADLoaded"))
                {
                    // Shows the splash ad as soon as it loads, using the activity and container
                    // saved by loadSplashAd.
                    XmAdsManager.getInstance().showSplashAds("ks",splashActivity,splashContainer);
                }
                else if(s.equalsIgnoreCase("onRewardVideoAdLoad"))
                {
                    XmAdsManager.getInstance().showRewardVideoAds("ks",rewardActivity);
                }
                else if(s.equalsIgnoreCase("contentfragment"))
                {
                    // The cast expects the holder to carry a Fragment for this message. replace
                    // puts it into the container by view id, dropping any fragment already there.
                    // commitAllowingStateLoss lets the commit run even after the activity has
                    // saved its state, but this change is lost if that state is restored.
                    Fragment fragment = (Fragment)xmAdHolder.getAdObj();
                    if(null != contentActivity && null != contentContainer) {
                        contentActivity.getSupportFragmentManager().beginTransaction().replace(contentContainer.getId(), fragment).commitAllowingStateLoss();
                    }
                    else {
                        Log.d("KsNative", "== callResult: contentfragment:error:input activity is null");
                    }
                }
                else if(s.equalsIgnoreCase("drawad loaded"))
                {
                    // Content and draw results check the saved activity and container and only log
                    // when either is null. Splash, reward and full-screen results pass their saved
                    // values on without a check.
                    if(null != drawActivity && null != drawContainer) {
                        XmAdsManager.getInstance().showDrawScreenAd(drawActivity, "ks", drawContainer);
                    }
                    else {
                        Log.d("KsNative", "== callResult: drawad:error:input activity is null");
                    }
                }
                else if(s.equalsIgnoreCase("fullad loaded")){
                    XmAdsManager.getInstance().showFullScreenAd(fullActivity,"ks");
                }
            }
            else if(1 == i){
                if(splashListener != null && s.contains("splash")){
                    splashListener.onError(1,s);
                }
                // The reward listener is matched on "loaderror" or "onVideoPlayError" rather than
                // a format word, so any format's message containing "loaderror" also reaches it.
                if(rewardVideoListener != null && (s.contains("loaderror") || s.contains("onVideoPlayError"))){
                    rewardVideoListener.onError(1,s);
                }
                if(contentListener != null && s.contains("content"))
                {
                    contentListener.onError(1,s);
                }
                if(immersionListener != null && s.contains("drawad"))
                {
                    immersionListener.onError(1,s);
                }
                if(fullScreenListener != null && s.contains("fullad"))
                {
                    fullScreenListener.onError(1,s);
                }
                if(bannerListener != null && s.contains("banner"))
                {
                    bannerListener.onError(1,s);
                }
            }
            else if(2 == i){
                // Only the first branch whose text matches runs, so order matters for
                // "onVideoPlayStart", which is tested twice below.
                if(s.equalsIgnoreCase("splash onAdShowStart")){
                    if(splashListener != null){
                        splashListener.onAdShow();
                    }
                    // Across formats, the show and click events send their reports, each with that
                    // format's saved request.
                    ReportSender.getInstance().sendShowReport(splashParams);
                }
                else if(s.equalsIgnoreCase("splash onAdShowEnd")){
                    if(splashListener != null){
                        splashListener.onAdTimeOver();
                    }
                }
                else if(s.equalsIgnoreCase("splash onSkippedAd")){
                    if(splashListener != null){
                        splashListener.onAdSkip();
                    }
                }
                else if(s.equalsIgnoreCase("splash onAdClicked")){
                    if(splashListener != null){
                        splashListener.onAdClicked();
                    }
                    ReportSender.getInstance().sendClickReport(splashParams);
                }
                else if(s.equalsIgnoreCase("splash timeout")){
                    if(splashListener != null){
                        splashListener.onAdTimeOut();
                    }
                }
                // A content ad's events carry its Fragment, like its "contentfragment" result; the
                // same video start of a content ad goes to the content branch below.
                else if(s.equalsIgnoreCase("onVideoPlayStart") && !(null != xmAdHolder && xmAdHolder.getAdObj() instanceof Fragment)) {
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onAdShow();
                    }
                    // The report is sent whether or not a listener is set, and the same holds for
                    // every report in this method.
                    ReportSender.getInstance().sendShowReport(rewardParams);
                }
                else if(s.equalsIgnoreCase("onAdClicked")) {
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onAdClicked();
                    }
                    ReportSender.getInstance().sendClickReport(rewardParams);
                }
                else if(s.equalsIgnoreCase("onVideoPlayEnd")) {
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onVideoComplete();
                    }
                }
                else if(s.equalsIgnoreCase("onRewardVerify")) {
                    if (rewardVideoListener != null) {
                        // The listener gets null here, since no reward detail is passed on.
                        rewardVideoListener.onRewardVerify(null);
                    }
                }
                else if(s.equalsIgnoreCase("onAdClose")) {
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onAdClose();
                    }
                }
                else if(s.equalsIgnoreCase("onLoadStart")) {
                    // These content branches check contentContainer, which showContent sets
                    // together with contentListener.
                    if (null != contentContainer) {
                        contentListener.onLoadStart();
                    }
                }
                else if(s.equalsIgnoreCase("onLoadFinish")) {
                    if (null != contentContainer) {
                        contentListener.onLoadFinish();
                    }
                }
                else if(s.equalsIgnoreCase("onVideoPlayStart")) {
                    if (null != contentContainer) {
                        contentListener.onVideoPlayStart();
                    }
                }
                else if(s.equalsIgnoreCase("onVideoPlayPaused")) {
                    if (null != contentContainer) {
                        contentListener.onVideoPlayPaused();
                    }
                }
                else if(s.equalsIgnoreCase("onVideoPlayResume")) {
                    if (null != contentContainer) {
                        contentListener.onVideoPlayResume();
                    }
                }
                else if(s.equalsIgnoreCase("drawad loaded")) {
                    if (null != immersionListener) {
                        immersionListener.onLoaded();
                    }
                }
                else if(s.equalsIgnoreCase("drawad onAdShow")) {
                    if (null != immersionListener) {
                        immersionListener.onAdShow();
                    }
                    ReportSender.getInstance().sendShowReport(drawParams);
                }
                else if(s.equalsIgnoreCase("drawad onAdClicked")) {
                    if (null != immersionListener) {
                        immersionListener.onAdClicked();
                    }
                    ReportSender.getInstance().sendClickReport(drawParams);
                }
                else if(s.equalsIgnoreCase("drawad onVideoLoad")) {
                    if (null != immersionListener) {
                        immersionListener.onVideoLoad();
                    }
                }
                else if(s.equalsIgnoreCase("fullad loaded")){
                    if (null != fullScreenListener) {
                        fullScreenListener.onLoaded();
                    }
                    ReportSender.getInstance().sendShowReport(fullParams);
                }
                else if(s.equalsIgnoreCase("fullad onAdClicked")){
                    if (null != fullScreenListener) {
                        fullScreenListener.onAdClicked();
                    }
                    ReportSender.getInstance().sendClickReport(fullParams);
                }
                else if(s.equalsIgnoreCase("fullad onSkippedVideo")){
                    if (null != fullScreenListener) {
                        fullScreenListener.onSkippedVideo();
                    }
                }
                else if(s.equalsIgnoreCase("fullad onVideoPlayStart")){
                    if (null != fullScreenListener) {
                        fullScreenListener.onVideoPlayStart();
                    }
                }
                else if(s.equalsIgnoreCase("fullad onVideoPlayEnd")){
                    if (null != fullScreenListener) {
                        fullScreenListener.onVideoPlayEnd();
                    }
                }
                else if(s.equalsIgnoreCase("fullad onPageDismiss")){
                    if (null != fullScreenListener) {
                        fullScreenListener.onPageDismiss();
                    }
                }
                else if(s.equalsIgnoreCase("fullad playerror")){
                    if (null != fullScreenListener) {
                        fullScreenListener.OnPlayError();
                    }
                }
                else if(s.equalsIgnoreCase("banner onADClicked")){
                    if (null != bannerListener) {
                        bannerListener.onAdClicked();
                    }
                }
                else if(s.equalsIgnoreCase("banner onAdShow")){
                    if (null != bannerListener) {
                        bannerListener.onAdShow();
                    }
                }
                else if(s.equalsIgnoreCase("banner onADReceive")){
                    if (null != bannerListener) {
                        bannerListener.onLoaded();
                    }
                }
                else if(s.equalsIgnoreCase("banner error")){
                    if (null != bannerListener) {
                        // The listener always gets code 1 and the fixed text "banner error" here,
                        // whatever message the SDK sent.
                        bannerListener.onError(1,"banner error");
                    }
                }
            }
        }
    };

    /**
     * Returns the single callback object that every SDK result in this class is dispatched
     * through.
     */
    public AdModel.AdCallback getCallback(){return callback;}

    /**
     * The fields are stored before the SDK call, so a result that arrives during the call already
     * finds them. params must be non-null, since its code id and extra tag are read.
     */
    public void loadSplashAd(AdRequest params, Activity activity, ViewGroup container, AdNative.SplashAdLoadListener listener){
        splashContainer = container;
        splashListener = listener;
        splashActivity = activity;
        splashParams = params;
        XmAdsManager.getInstance().loadSplashAds(params.getCodeId(),"ks",splashActivity,container,params.getExtraTag());
    }
    public void loadDrawAd(AdRequest params, Activity activity, FrameLayout container, AdNative.ImmersionAdLoadListener listener){
        drawActivity = activity;
        drawContainer = container;
        drawParams = params;
        immersionListener = listener;
        // The container is not passed to the load call. It is used only when the "drawad loaded"
        // result comes back.
        XmAdsManager.getInstance().loadDrawScreenAd(params.getCodeId(),"ks",drawActivity,2,params.getExtraTag());
    }
    public void loadFullScreenAd(AdRequest params, Activity activity, AdNative.FullScreenAdLoadListener listener){
        fullActivity = activity;
        fullScreenListener = listener;
        fullParams = params;
        // Reads fullParams, which holds the same request as params after the line above.
        XmAdsManager.getInstance().loadFullScreenAd(fullParams.getCodeId(),"ks",fullActivity,false,params.getExtraTag());
    }
    public void loadRewardVideoAd(AdRequest params, Activity activity, AdNative.RewardVideoAdLoadListener listener)
    {
        rewardActivity = activity;
        rewardVideoListener = listener;
        rewardParams = params;
        // Unlike the other formats, the reward load also passes the user id from the request.
        XmAdsManager.getInstance().loadRewardVideoAds(params.getCodeId(),"ks",rewardActivity,true, params.getUserId(),params.getExtraTag());
    }


    /**
     * params is not stored, so content events never send click or show reports.
     */
    public void showContent(AdRequest params, FragmentActivity activity, FrameLayout container, AdNative.ContentAdLoadListener listener){
        contentListener = listener;
        contentActivity = activity;
        contentContainer = container;
        // Content has no separate load-then-show step here. The SDK hands back a fragment through
        // a "contentfragment" result, and callResult places it into contentContainer.
        XmAdsManager.getInstance().showContentView(params.getCodeId(),"ks",activity,params.getExtraTag());
    }
}
