package app.ads.csj;

/**
 * Parameters for one ad load. Instances come only from Builder, and there are no setters, so
 * fields are fixed after build(), though callback is a shared reference.
 */
public class AdRequest {
    private String slotName;//广告位名称
    private String mediaType;
    private String slotId;
    private String codeId;//广告id
    private String expressSize;
    private String rewardName;//激励视频奖励名称
    private String userId;
    private String extraTag;
    private int imageWidth = 0;
    private int imageHeight = 0;
    private int adCount;
    private int duration;
    private int rewardAmount = 0;//激励视频奖励数量
    private boolean supportDeepLink;
    /**
     * Stays null unless the builder was given one; notifyCallback then does nothing.
     */
    private Range callback = null;
    private String extraData;
    private String adSubtype;
    private String scenesName;

    /**
     * Private so that Builder.build() is the only way to create a request.
     */
    private AdRequest() {
    }

    /**
     * Passes appState to the callback's setMaxValue; silently ignored when no callback was set.
     */
    public void notifyCallback(int appState){
        if (callback != null) {
            callback.setMaxValue(appState);
        }
    }

    public String getSlotId() {
        return slotId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getAdSubtype() {
        return adSubtype;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getScenesName() {
        return scenesName;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getExpressSize() {
        return expressSize;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public Range getCallback() {
        return callback;
    }

    public String getUserId() {
        return userId;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * Fluent builder; each setter returns this so calls can be chained. String fields start as
     * empty strings, except extraData, adSubtype and scenesName, which stay null unless set.
     */
    public static class Builder {
        private String slotName = "";//广告位名称
        private String mediaType = "";
        private String slotId = "";
        private String codeId = "";//广告id
        private String expressSize = "";
        private String rewardName = "";//激励视频奖励名称
        private String userId = "";
        private String extraTag = "";
        private int imageWidth = 0;
        private int imageHeight = 0;
        private int adCount = 0;
        private int duration = 0;
        private int rewardAmount = 0;//激励视频奖励数量
        private boolean supportDeepLink = false;
        private Range callback = null;
        private String extraData;
        private String adSubtype;
        private String scenesName;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setScenesName(String scenesName) {
            this.scenesName = scenesName;
            return this;
        }

        public Builder setExtraTag(String extraTag) {
            this.extraTag = extraTag;
            return this;
        }

        public Builder setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        public Builder setExpressSize(String expressSize) {
            this.expressSize = expressSize;
            return this;
        }

        public Builder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setAdSubtype(String adSubtype) {
            this.adSubtype = adSubtype;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setCallback(Range callback) {
            this.callback = callback;
            return this;
        }

        public Builder setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        public Builder setMediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Copies every builder field into a fresh request, so one builder can build several
         * requests, and later setter calls do not change requests already built. The callback is
         * the same object, not a copy.
         */
        public AdRequest build() {
            AdRequest request = new AdRequest();
            request.slotName = slotName;
            request.mediaType = mediaType;
            request.slotId = slotId;
            request.codeId = codeId;
            request.expressSize = expressSize;
            request.rewardName = rewardName;
            request.userId = userId;
            request.extraTag = extraTag;
            request.imageWidth = imageWidth;
            request.imageHeight = imageHeight;
            request.adCount = adCount;
            request.duration = duration;
            request.rewardAmount = rewardAmount;
            request.supportDeepLink = supportDeepLink;
            request.extraData = extraData;
            request.adSubtype = adSubtype;
            request.scenesName = scenesName;
            request.callback = callback;
            return request;
        }
    }
}
