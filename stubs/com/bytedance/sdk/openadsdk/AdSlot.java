/*
 * Plain stand-in for ByteDance's ad SDK AdSlot (com.bytedance.sdk.openadsdk), written from the app's
 * calls: the parameters of one ad load.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId = "";
    boolean supportDeepLink = false;
    int imageWidth = 0;
    int imageHeight = 0;
    String rewardName = "";
    int rewardAmount = 0;
    String userId = "";

    private AdSlot() {
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public AdSlot build() {
            // The builder hands out its one AdSlot, so setters called after build() still change
            // that slot; the SDK's builder gives a fresh slot.
            return slot;
        }
    }
}
