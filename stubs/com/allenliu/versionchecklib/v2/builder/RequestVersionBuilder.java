// Stand-in for com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder, written from the
// app's calls: setHttpHeaders(..).setRequestUrl(..).request(listener) gives the DownloadBuilder
// whose executeMission(context) sends the GET.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.core.http.HttpHeaders;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

public class RequestVersionBuilder {

    HttpHeaders httpHeaders = new HttpHeaders();
    String requestUrl;

    public RequestVersionBuilder setHttpHeaders(HttpHeaders httpHeaders) {
        this.httpHeaders = httpHeaders;
        return this;
    }

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        return new DownloadBuilder(this, listener);
    }
}
