/*
 * Loads the customer-service URL from DMLoginManager into a web view with JavaScript enabled. If
 * the URL is null or empty, it hides the web view and shows a fixed text instead. Back first steps
 * through the page history and leaves the screen only when there is none.
 */
package com.fentaza.dmdemo.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Contact us: the customer-service page in a web view, or a text when there is none.
 */
public class DMContractUs extends DMBaseActivity {
    private WebView webView;

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_contract_us;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(getString(R.string.lbl_contact_us));
        webView = findViewById(R.id.webview);
        String csUrl = DMLoginManager.getInstance().getCsUrl();
        // TextUtils.isEmpty treats null and "" alike, so both show the fixed text.
        if (TextUtils.isEmpty(csUrl)) {
            webView.setVisibility(View.GONE);
            findViewById(R.id.tv_content).setVisibility(View.VISIBLE);
        } else {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(csUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // With no URL loaded, canGoBack is false and Back closes the screen as usual.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
