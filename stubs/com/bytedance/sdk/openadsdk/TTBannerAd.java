/*
 * Plain stand-in for ByteDance's ad SDK TTBannerAd (com.bytedance.sdk.openadsdk), written from the
 * app's calls. The app loads its banners as express ads, so no load of the stand-in gives one.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTBannerAd {

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    View getBannerView();

    void setBannerInteractionListener(AdInteractionListener listener);
}
