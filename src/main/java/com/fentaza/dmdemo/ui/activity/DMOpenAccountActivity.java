/*
 * Shows two web pages in one container and switches between them like tabs: one for opening a real
 * account and one for a demo account. initData builds both DMWebFragment instances with URLs from
 * DMLoginManager, adds them together and shows only the real one. The selected flags on the two
 * TextViews record which tab is active, starting on the real tab as set in initViews. Each click
 * handler returns early on the active tab; otherwise it swaps the flags and hides one fragment
 * while showing the other, using the manager and fragments that initData set up.
 */
package com.fentaza.dmdemo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.ui.fragment.DMWebFragment;

public class DMOpenAccountActivity extends DMBaseActivity {

    @BindView(R.id.tv_real_view)
    TextView openRealTv;
    @BindView(R.id.tv_demo_view)
    TextView openDemoTv;

    private FragmentManager mFragmentManager;
    /**
     * Both fragments stay attached for the screen's life; switching only hides and shows them, so
     * each page keeps its view.
     */
    DMWebFragment webRealFragment;
    DMWebFragment webDemoFragment;

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_openaccount;
    }

    @Override
    public void initViews() {
        super.initViews();
        openRealTv.setSelected(true);
        openDemoTv.setSelected(false);
    }

    @Override
    public void initData() {
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // A recreated screen gets back the old pages from its saved state; they are replaced.
        for (Fragment fragment : mFragmentManager.getFragments()) {
            transaction.remove(fragment);
        }

        webRealFragment = new DMWebFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its page address from the webUrl argument.
        bundle.putString("webUrl", DMLoginManager.getInstance().getWebUrl("openRealAccount"));
        webRealFragment.setArguments(bundle);
        transaction.add(R.id.fragment_content, webRealFragment, "");

        webDemoFragment = new DMWebFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("webUrl", DMLoginManager.getInstance().getWebUrl("openDemoAccount"));
        webDemoFragment.setArguments(bundle2);
        transaction.add(R.id.fragment_content, webDemoFragment, "");

        // Both fragments share fragment_content, so the demo page is hidden in the same
        // transaction and only the real tab is visible at first.
        transaction.hide(webDemoFragment);
        transaction.show(webRealFragment);

        transaction.commit();
    }

    @OnClick(R.id.tv_real_view)
    void onOpenReal(View view) {
        // Tapping the tab that is already active does nothing, so no transaction is committed for
        // it.
        if (openRealTv.isSelected()) {
            return;
        }
        openRealTv.setSelected(true);
        openDemoTv.setSelected(false);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.hide(webDemoFragment);
        transaction.show(webRealFragment);
        transaction.commit();
    }

    @OnClick(R.id.tv_demo_view)
    void onOpenDemo(View view) {
        if (openDemoTv.isSelected()) {
            return;
        }
        openDemoTv.setSelected(true);
        openRealTv.setSelected(false);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.hide(webRealFragment);
        transaction.show(webDemoFragment);
        transaction.commit();
    }
}
