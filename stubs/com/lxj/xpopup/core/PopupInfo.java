// Stand-in for XPopup's popup options (com.lxj.xpopup.core.PopupInfo): the two options the app's
// XPopup.Builder calls set, both on unless the builder turns them off.
package com.lxj.xpopup.core;

public class PopupInfo {
    public Boolean dismissOnTouchOutside = true;
    public Boolean dismissOnBackPressed = true;
}
