/*
 * Part of the plain stand-in for com.xunmeng.xmads: the plain view every ad of the stand-in shows in
 * place of real ad content.
 */
package com.xunmeng.xmads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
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
}
