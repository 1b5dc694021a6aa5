/*
 * Plain stand-in for ByteDance's ad SDK TTNativeExpressAd (com.bytedance.sdk.openadsdk), written
 * from the app's calls: render hands over the placeholder view; the show event comes once it is on
 * screen, the click event when it is tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View expressView;
    private final int width;
    private final int height;
    private ExpressAdInteractionListener listener = null;

    /** width and height: the size the slot accepts (px); a height above 0 is the view's height. */
    TTNativeExpressAd(View expressView, int width, int height) {
        this.expressView = expressView;
        this.width = width;
        this.height = height;
        if (height > 0) {
            expressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (listener == null) {
            return;
        }
        final ExpressAdInteractionListener l = listener;
        expressView.setOnClickListener(v -> l.onAdClicked(v, TTSplashAd.INTERACTION_TYPE_NONE));
        AdPlaceholder.whenShown(expressView, () -> l.onAdShow(expressView, TTSplashAd.INTERACTION_TYPE_NONE));
        l.onRenderSuccess(expressView, width, height);
    }
}
