// Stand-in for com.wj.android.http.BaseView (XRetrofit's screen callback), written from the app's
// calls: a request tells its view start(requestId) first, error(...) on a failure, end(requestId) last.
package com.wj.android.http;

public interface BaseView {

    void start(int requestId);

    void error(Throwable t, int responseCode, int requestId);

    void end(int requestId);

    boolean isLoadingEnable(int requestId);
}
