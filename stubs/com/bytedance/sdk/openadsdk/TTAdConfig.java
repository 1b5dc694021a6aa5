/*
 * Plain stand-in for ByteDance's ad SDK TTAdConfig (com.bytedance.sdk.openadsdk), written from the
 * app's calls: the app id the SDK is initialised with.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId = "";

    private TTAdConfig() {
    }

    public static class Builder {
        private String appId = "";

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTAdConfig build() {
            TTAdConfig config = new TTAdConfig();
            config.appId = appId;
            return config;
        }
    }
}
