package app.ads.csj;

/**
 * Parameters for one ad load. Instances come only from Builder, and there are no field setters,
 * so fields are fixed after build(), though range is a shared reference.
 */
public class AdRequest {
    private String slotName;//广告位名称
    private String appId;
    private String slotId;
    private String codeId;//广告id
    private String media;
    private String rewardName;//激励视频奖励名称
    private String userId;
    private String extraTag;
    private int imageWidth = 0;
    private int imageHeight = 0;
    private int ratioWidth;
    private int ratioHeight;
    private int rewardAmount = 0;//激励视频奖励数量
    private boolean carousel;
    /**
     * Stays null unless the builder was given one; setRangeMaxValue then does nothing.
     */
    private Range range = null;
    private String requestReportUrl;
    private String clickReportUrl;
    private String showReportUrl;

    /**
     * Private so that Builder.build() is the only way to create a request.
     */
    private AdRequest() {
    }

    /**
     * Passes maxValue to the range's setMaxValue; silently ignored when no range was set.
     */
    public void setRangeMaxValue(int maxValue){
        if (range != null) {
            range.setMaxValue(maxValue);
        }
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAppId() {
        return appId;
    }

    public String getClickReportUrl() {
        return clickReportUrl;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getShowReportUrl() {
        return showReportUrl;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getMedia() {
        return media;
    }

    public String getRequestReportUrl() {
        return requestReportUrl;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public Range getRange() {
        return range;
    }

    public String getUserId() {
        return userId;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * Fluent builder; each setter returns this so calls can be chained. String fields start as
     * empty strings, except requestReportUrl, clickReportUrl and showReportUrl, which stay null
     * unless set.
     */
    public static class Builder {
        private String slotName = "";//广告位名称
        private String appId = "";
        private String slotId = "";
        private String codeId = "";//广告id
        private String media = "";
        private String rewardName = "";//激励视频奖励名称
        private String userId = "";
        private String extraTag = "";
        private int imageWidth = 0;
        private int imageHeight = 0;
        private int ratioWidth = 0;
        private int ratioHeight = 0;
        private int rewardAmount = 0;//激励视频奖励数量
        private boolean carousel = false;
        private Range range = null;
        private String requestReportUrl;
        private String clickReportUrl;
        private String showReportUrl;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setShowReportUrl(String showReportUrl) {
            this.showReportUrl = showReportUrl;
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

        public Builder setMedia(String media) {
            this.media = media;
            return this;
        }

        public Builder setRequestReportUrl(String requestReportUrl) {
            this.requestReportUrl = requestReportUrl;
            return this;
        }

        public Builder setRatioWidth(int ratioWidth) {
            this.ratioWidth = ratioWidth;
            return this;
        }

        public Builder setRatioHeight(int ratioHeight) {
            this.ratioHeight = ratioHeight;
            return this;
        }

        public Builder setClickReportUrl(String clickReportUrl) {
            this.clickReportUrl = clickReportUrl;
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

        public Builder setRange(Range range) {
            this.range = range;
            return this;
        }

        public Builder setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCarousel(boolean carousel) {
            this.carousel = carousel;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Copies every builder field into a fresh request, so one builder can build several
         * requests, and later setter calls do not change requests already built. The range is
         * the same object, not a copy.
         */
        public AdRequest build() {
            AdRequest request = new AdRequest();
            request.slotName = slotName;
            request.appId = appId;
            request.slotId = slotId;
            request.codeId = codeId;
            request.media = media;
            request.rewardName = rewardName;
            request.userId = userId;
            request.extraTag = extraTag;
            request.imageWidth = imageWidth;
            request.imageHeight = imageHeight;
            request.ratioWidth = ratioWidth;
            request.ratioHeight = ratioHeight;
            request.rewardAmount = rewardAmount;
            request.carousel = carousel;
            request.requestReportUrl = requestReportUrl;
            request.clickReportUrl = clickReportUrl;
            request.showReportUrl = showReportUrl;
            request.range = range;
            return request;
        }
    }
}
