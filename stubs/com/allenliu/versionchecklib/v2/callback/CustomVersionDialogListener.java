// Stand-in for com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener, written from
// the app's calls: builds the dialog that offers the update (its confirm and cancel views are
// found by id, see DownloadBuilder).
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {

    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
