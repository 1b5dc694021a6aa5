// Stand-in for XPopup's bottom popup (com.lxj.xpopup.core.BottomPopupView), written from the app's
// calls only: subclasses give getImplLayoutId() and wire views in onCreate(). The layout shows across
// the bottom of the screen over the activity (see BasePopupView).
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context, true);
    }
}
