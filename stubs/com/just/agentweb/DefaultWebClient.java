// Stand-in for AgentWeb's web client (com.just.agentweb.DefaultWebClient), written from the app's
// calls only: the app names its OpenOtherPageWays option (DERECT: accepted, changes nothing). As the
// WebView's client it shows AgentWeb's error layout when the main frame fails, hides it when a page
// loads, and, when interceptUnkownUrl() was asked for, swallows links that are not web pages.
package com.just.agentweb;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        DERECT
    }

    private final AgentWeb agentWeb;
    private final boolean interceptUnknownUrl;
    private boolean mainFrameFailed;

    DefaultWebClient(AgentWeb agentWeb, boolean interceptUnknownUrl) {
        this.agentWeb = agentWeb;
        this.interceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return intercepts(request.getUrl());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return intercepts(Uri.parse(url));
    }

    private boolean intercepts(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        return interceptUnknownUrl && !web;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mainFrameFailed = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!mainFrameFailed) {
            agentWeb.hideErrorView();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            mainFrameFailed = true;
            agentWeb.showErrorView();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mainFrameFailed = true;
        agentWeb.showErrorView();
    }
}
