/*
 * Shows the outcome of a close from the "dealAdd" extra: a tick, the symbol, close price, volume
 * and profit or loss. It also stores the deal in DMDealDetailActivity.deals, keyed by its id as
 * text, so the detail button can pass only that key.
 */
package com.fentaza.dmdemo.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dm.websocket.bean.DealAdd;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.common.AppColor;
import com.fentaza.dmdemo.utils.LinkUtils;
import com.github.chengang.library.TickView;

/**
 * 平仓结果：extra "dealAdd"（价格、合约数量、盈亏）。
 */
public class DMResultCloseActivity extends DMInfoBaseActivity {

    @Override
    public void initViews() {
        super.initViews();
        setTitle(getString(R.string.tr_close_success));
        final DealAdd deal = (DealAdd) getIntent().getSerializableExtra("dealAdd");
        // A missing extra or an unknown symbol closes the screen with the symbol-error toast.
        GroupSymbol gs = deal == null ? null : DMManager.getInstance().getGroupSymbolBySymbolId(deal.getSymbol());
        if (gs == null) {
            finish();
            ToastUtils.showShort(R.string.symbol_error);
            return;
        }
        // The key is String.valueOf(id), the same text passed to the detail screen below.
        DMDealDetailActivity.deals.put(String.valueOf(deal.getId()), deal);
        TickView tickView = new TickView(this);
        tickView.setChecked(true);
        // The tick fills the width at 80 dp and sits above all the rows.
        llRows.addView(tickView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(80)));
        addRow(R.string.lbl_symbol, name(gs));
        addRow(R.string.tr_close_price, price(deal.getPrice(), gs));
        addRow(R.string.lbl_volume, lots(deal.getVolume(), gs));
        addRow(R.string.lbl_profit_loss, money(deal.getProfit()))
                .setTextColor(deal.getProfit() > 0 ? AppColor.getRedColor() : AppColor.getGreenColor());
        // "Continue" only closes this screen.
        addButton(R.id.btn_continue_open, R.string.lbl_continue, finishClick());
        addButton(R.id.tv_detail, R.string.lbl_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkUtils.linkToDealDetailActivity(DMResultCloseActivity.this, String.valueOf(deal.getId()));
                finish();
            }
        });
    }
}
