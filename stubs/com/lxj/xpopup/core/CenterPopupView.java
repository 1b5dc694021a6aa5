// Stand-in for XPopup's centred popup (com.lxj.xpopup.core.CenterPopupView), written from the app's
// calls only: subclasses give getImplLayoutId(), may give getMaxWidth(), and fill views in onCreate().
// The layout shows in the middle of the screen over the activity (see BasePopupView).
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context, false);
    }
}
