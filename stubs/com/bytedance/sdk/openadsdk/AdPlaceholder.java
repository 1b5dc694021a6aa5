/*
 * Part of the plain stand-in for ByteDance's ad SDK (com.bytedance.sdk.openadsdk): the plain view
 * every ad of the stand-in shows in place of real ad content.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class AdPlaceholder {
    private AdPlaceholder() {
    }

    static TextView create(Context context, String codeId) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setContentDescription("AD " + codeId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Runs the action once the view is attached to a window, that is, once it is on screen. */
    static void whenShown(View view, Runnable action) {
        view.post(action);
    }
}
