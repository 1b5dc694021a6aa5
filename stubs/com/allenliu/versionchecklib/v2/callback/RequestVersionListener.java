// Stand-in for com.allenliu.versionchecklib.v2.callback.RequestVersionListener, written from the
// app's calls: the version request's answer (return the UIData to offer, or null for nothing
// more) or its failure, both on the main thread.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {

    UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result);

    void onRequestVersionFailure(String message);
}
