package com.fentaza.dmdemo.ui.fragment;

import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseFragment;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A tab or page that shows the web page of its "webUrl" argument. initViews and initData may be
 * called again; they then set up and load the same view again.
 */
public class DMWebFragment extends DMBaseFragment {
    WebView mWebView;

    @Override
    public int getResourceID() {
        return R.layout.fragment_dm_web;
    }

    @Override
    public void initViews() {
        if (getView() != null) {
            mWebView = getView().findViewById(R.id.webview);
            setUpWebView(mWebView);
        }
    }

    @Override
    public void initData() {
        if (mWebView != null && getArguments() != null) {
            mWebView.loadUrl(getArguments().getString("webUrl"));
        }
    }

    /**
     * Settings shared by the app's web pages: scripts and DOM storage on, pages fitted to the
     * width, and links opened in the same view.
     */
    public static void setUpWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
