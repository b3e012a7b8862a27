/*
 * Shows one pending order, found in DMPendingManager by the "order_id" extra, as rows built in
 * fillRows, with buttons to modify or cancel it. initViews fills the rows once. registerRxBus
 * passes subscription to the base class's refreshOnPrice, and each fill reads the order and quote
 * afresh.
 */
package com.fentaza.dmdemo.ui.activity;

import android.view.View;

import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.manager.DMPendingManager;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.OrderAdd;
import com.fentaza.dm.websocket.bean.QuotePrice;
import com.fentaza.dm.websocket.bean.SymbolOrder;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.view.CustomDialog;
import com.fentaza.dmdemo.utils.LinkUtils;

/**
 * 挂单详情：extra "order_id"；可修改或撤单。
 */
public class DMPendingDetailActivity extends DMInfoBaseActivity {
    private long orderId;

    @Override
    public void initViews() {
        super.initViews();
        setTitle(getString(R.string.tr_pending_detail));
        // A missing extra gives 0, and fillRows then shows the single "order gone" row.
        orderId = getIntent().getLongExtra("order_id", 0);
        refresh();
        addButton(R.id.tv_update, R.string.lbl_modify, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkUtils.linkToUpdatePengdingActivity(DMPendingDetailActivity.this, orderId);
            }
        });
        addButton(R.id.tv_cancel, R.string.cancel_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 与挂单列表相同：负按钮“确定”撤单，正按钮“取消”只关闭
                new CustomDialog.Builder(DMPendingDetailActivity.this)
                        .setTitles(getString(R.string.cancel_order))
                        .setContent(getString(R.string.cancel_order_confirm))
                        .setNegativeButton(getString(R.string.confirm), new CustomDialog.OnNegativeListener() {
                            @Override
                            public void onNegative() {
                                // Cancelling does not wait: the request is sent and the screen
                                // closes, so any reply is handled elsewhere.
                                DMManager.getInstance().cancelOrder(orderId);
                                finish();
                            }
                        })
                        .setPositiveButton(getString(R.string.cancel), new CustomDialog.OnPositiveListener() {
                            @Override
                            public void onPositve() {
                            }
                        }).show();
            }
        });
    }

    @Override
    public void registerRxBus() {
        refreshOnPrice();
    }

    @Override
    protected void fillRows() {
        // A missing order and an order without a symbol both end in one "order gone" row and no
        // other rows.
        SymbolOrder so = DMPendingManager.getInstance().getOrderById(orderId);
        GroupSymbol gs = so == null ? null : so.getGroupSymbol();
        if (gs == null) {
            addRow(R.string.tr_order_gone, "");
            return;
        }
        OrderAdd o = so.getOrder();
        QuotePrice q = DMManager.getInstance().quotePriceList.get(gs.getId());
        // The last price uses the order's own side: ask for buy (1), bid otherwise. It is 0 when
        // no quote exists.
        double now = q == null ? 0 : o.getDirection() == 1 ? q.getBuy_price() : q.getSell_price();
        addRow(R.string.lbl_symbol, name(gs));
        addRow(R.string.tr_order_id, String.valueOf(o.getId()));
        addRow(R.string.lbl_direction, direction(o.getDirection()));
        addRow(R.string.lbl_volume, lots(o.getRequest_volume(), gs));
        addRow(R.string.lbl_pending_price, price(o.getRequest_price(), gs));
        addRow(R.string.lbl_last_price, price(now, gs));
        addRow(R.string.lbl_take_profit, priceOrNotSet(o.getTakeProfit(), gs));
        addRow(R.string.lbl_stop_loss, priceOrNotSet(o.getStopLoss(), gs));
        // Expire type 1 shows "day"; any other value shows "week".
        addRow(R.string.lbl_validity, getString(o.getExpireType() == 1 ? R.string.day_avariable : R.string.week_avariable));
        addRow(R.string.tr_time, time(o.getTime()));
    }
}
