/*
 * Fills a vertical strip with tappable text entries chosen from the logged-in account's UI
 * configuration for a given page and position. addAds walks pages, then modules, then components,
 * filters each level, and adds one TextView per component that passes the account-status rule. The
 * view starts hidden and is shown only while it holds at least one entry.
 */
package com.fentaza.dmdemo.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentaza.dm.http.bean.UiComponent;
import com.fentaza.dm.http.bean.UiModules;
import com.fentaza.dm.http.bean.UiPageList;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dmdemo.utils.LinkUtils;

/**
 * 广告位：显示账户配置 (uiPageList) 中该页面、该位置模块的条目，点击打开链接；没有配置时不显示。
 */
public class AdView extends LinearLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public void addAds(String page, String position) {
        // Clears earlier entries first, so a later call replaces the strip instead of adding to
        // it.
        removeAllViews();
        DMLoginManager lm = DMLoginManager.getInstance();
        if (lm.accountProperties != null && lm.accountProperties.getUiPageList() != null) {
            // 与 ChooseAdapter 相同的账户状态规则：真实账户 N/A，其余 D
            boolean real = "real".equalsIgnoreCase(lm.accountType);
            for (UiPageList pageList : lm.accountProperties.getUiPageList()) {
                // Page codes are matched ignoring case, and a page with no modules is skipped.
                if (!page.equalsIgnoreCase(pageList.getCode()) || pageList.getUiModules() == null) continue;
                for (UiModules module : pageList.getUiModules()) {
                    // Positions are also matched ignoring case. Modules of type UEditor, and
                    // modules without components, are skipped.
                    if (!position.equalsIgnoreCase(module.getLocating()) || "UEditor".equalsIgnoreCase(module.getModuless())
                            || module.getUiComponent() == null) continue;
                    for (final UiComponent c : module.getUiComponent()) {
                        // A null status becomes "" and so passes neither rule. Example: status
                        // "N,D" shows for real and non-real accounts alike, "D" only for non-real,
                        // and "A" only for real.
                        String status = c.getAccountStatus() == null ? "" : c.getAccountStatus();
                        if (real ? status.contains("N") || status.contains("A") : status.contains("D")) addAd(c);
                    }
                }
            }
        }
        // Hidden whenever nothing matched, including when no account properties are loaded.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void addAd(final UiComponent c) {
        TextView tv = new TextView(getContext());
        // Shows the name, or the content when the name is empty. Colour and padding are fixed, and
        // the padding is in pixels.
        tv.setText(TextUtils.isEmpty(c.getName()) ? c.getContent() : c.getName());
        tv.setTextColor(0xFF2D7CF6);
        tv.setPadding(30, 20, 30, 20);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the URL is empty or the view's context is not an
                // Activity.
                if (!TextUtils.isEmpty(c.getUrl()) && getContext() instanceof Activity) {
                    LinkUtils.linkToWebPageActivity((Activity) getContext(), c.getUrl(), c.getName());
                }
            }
        });
        addView(tv);
    }
}
