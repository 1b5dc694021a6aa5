/*
 * Plain stand-in for ByteDance's ad SDK TTRewardVideoAd (com.bytedance.sdk.openadsdk), written from
 * the app's calls: showing lays a placeholder over the activity and reports the show; a tap stands
 * for the video played to its end: complete, reward verified with the slot's reward, closed.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener = null;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View video = AdPlaceholder.create(activity, slot.codeId);
        final RewardAdInteractionListener l = listener;
        video.setOnClickListener(v -> {
            content.removeView(video);
            if (l != null) {
                l.onVideoComplete();
                l.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
                l.onAdClose();
            }
        });
        content.addView(video);
        if (l != null) {
            AdPlaceholder.whenShown(video, l::onAdShow);
        }
    }
}
