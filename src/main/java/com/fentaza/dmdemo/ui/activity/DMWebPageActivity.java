package com.fentaza.dmdemo.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.ui.fragment.DMWebFragment;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Web page with a title bar (back and title). Extras: "webUrl", "mTitle" (empty: the page's own
 * title is shown), "needTitle" (false hides the bar) and "back_action" (1: back closes the screen
 * at once; otherwise back first goes back in the page's history).
 */
public class DMWebPageActivity extends DMBaseActivity {
    WebView mWebView;
    private int backAction;

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_web_page;
    }

    @Override
    public void initViews() {
        backAction = getIntent().getIntExtra("back_action", 0);
        if (!getIntent().getBooleanExtra("needTitle", true)) {
            findViewById(R.id.ll_title_bar).setVisibility(View.GONE);
        }
        final String title = getIntent().getStringExtra("mTitle");
        setTitle(title == null ? "" : title);
        mWebView = findViewById(R.id.webview);
        DMWebFragment.setUpWebView(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    setTitle(pageTitle);
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    public void onBackPressed() {
        if (backAction != 1 && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
