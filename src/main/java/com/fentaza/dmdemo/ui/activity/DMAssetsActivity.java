/*
 * Shows the account's figures as rows built by DMInfoBaseActivity, reading every value from
 * DMManager each time the rows are rebuilt. Rows are rebuilt on every real-time price push and on
 * every "AccountUpdateRet" event. A bottom button opens the asset detail list.
 */
package com.fentaza.dmdemo.ui.activity;

import android.view.View;

import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.common.AppColor;
import com.fentaza.dmdemo.utils.LinkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 账户资产：余额、净值、保证金、可用保证金、浮动盈亏，随行情与账户更新刷新。
 */
public class DMAssetsActivity extends DMInfoBaseActivity {

    @Override
    public void initViews() {
        super.initViews();
        setTitle(getString(R.string.tr_assets));
        // Fills the rows once at start, before any push arrives.
        refresh();
        addButton(R.id.tv_detail, R.string.assets_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkUtils.linkToAssetsDetailList(DMAssetsActivity.this);
            }
        });
    }

    @Override
    public void registerRxBus() {
        // Rebuilds all rows on every price push through the base class.
        refreshOnPrice();
        // The event's String payload is ignored; any account update rebuilds every row on the main
        // thread.
        bindSubscription(RxBus.getInstance().register("AccountUpdateRet", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        refresh();
                    }
                }));
    }

    @Override
    protected void fillRows() {
        DMManager m = DMManager.getInstance();
        addRow(R.string.tr_currency, m.getAccountCurrency());
        addRow(R.string.lbl_balance, money(m.getBalance()));
        addRow(R.string.tr_equity, money(m.getEquity()));
        addRow(R.string.tr_margin, money(m.getMargin()));
        addRow(R.string.lbl_margin_available, money(m.getFreeMargin()));
        // A positive profit shows red; zero or a loss shows green.
        addRow(R.string.lbl_profit_loss, money(m.getProfitLoss()))
                .setTextColor(m.getProfitLoss() > 0 ? AppColor.getRedColor() : AppColor.getGreenColor());
    }
}
