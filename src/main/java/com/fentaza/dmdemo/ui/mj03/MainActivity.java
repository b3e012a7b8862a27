package com.fentaza.dmdemo.ui.mj03;

import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.ui.fragment.DMWebFragment;
import com.tencent.smtt.sdk.WebView;

/**
 * Web shell opened by DMStartActivity when the config switches the app to a web site: the page of
 * the "url" extra fills the screen. Back goes back in the page; on its first page it leaves the app.
 */
public class MainActivity extends DMBaseActivity {
    WebView mWebView;

    @Override
    public int getResourceID() {
        return R.layout.activity_web_shell;
    }

    @Override
    public void initViews() {
        mWebView = findViewById(R.id.webview);
        DMWebFragment.setUpWebView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finishAffinity();
        }
    }
}
