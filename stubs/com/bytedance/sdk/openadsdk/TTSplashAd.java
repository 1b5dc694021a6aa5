/*
 * Plain stand-in for ByteDance's ad SDK TTSplashAd (com.bytedance.sdk.openadsdk), written from the
 * app's calls: its view is a placeholder; the show event comes once the app has put it on screen,
 * the click event when it is tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    /** The interaction type reported with show and click: the ad opens nothing further. */
    static final int INTERACTION_TYPE_NONE = 0;

    private final View splashView;

    TTSplashAd(View splashView) {
        this.splashView = splashView;
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        splashView.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_TYPE_NONE));
        AdPlaceholder.whenShown(splashView, () -> listener.onAdShow(splashView, INTERACTION_TYPE_NONE));
    }
}
