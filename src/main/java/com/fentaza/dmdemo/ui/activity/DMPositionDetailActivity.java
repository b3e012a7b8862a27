/*
 * Shows one open position, found by the "positionId" extra, as rows of prices, margin, costs and
 * total profit or loss in the account currency. initViews fills the rows once and registerRxBus
 * passes subscription to refreshOnPrice. Each fill looks up the position again, so a position that
 * is gone ends as a single "closed" row.
 */
package com.fentaza.dmdemo.ui.activity;

import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.manager.DMPositionManager;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.Position;
import com.fentaza.dm.websocket.bean.QuotePrice;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.common.AppColor;

/**
 * 持仓详情：extra "positionId"；现价与浮动盈亏随行情刷新。
 */
public class DMPositionDetailActivity extends DMInfoBaseActivity {

    @Override
    public void initViews() {
        super.initViews();
        setTitle(getString(R.string.tr_position_detail));
        refresh();
    }

    @Override
    public void registerRxBus() {
        refreshOnPrice();
    }

    @Override
    protected void fillRows() {
        // A missing extra gives id 0. Both an unknown position and an unknown symbol lead to the
        // "closed" row.
        Position p = DMPositionManager.getInstance().getPositionById(getIntent().getLongExtra("positionId", 0));
        GroupSymbol gs = p == null ? null : DMManager.getInstance().getGroupSymbolBySymbolId(p.getSymbol());
        if (gs == null) {
            addRow(R.string.tr_position_closed, "");
            return;
        }
        // 买单按卖价、卖单按买价计价
        QuotePrice q = DMManager.getInstance().quotePriceList.get(gs.getId());
        double now = q == null ? 0 : p.getDirection() == 1 ? q.getSell_price() : q.getBuy_price();
        // The total adds profit, commission and swap. For example, 120 + (-5) + (-2) = 113, shown
        // with a leading "+".
        double pl = p.getProfit() + p.getCommission() + p.getSwap();
        addRow(R.string.lbl_symbol, name(gs));
        addRow(R.string.tr_position_id, String.valueOf(p.getId()));
        addRow(R.string.lbl_direction, direction(p.getDirection()))
                .setTextColor(p.getDirection() == 1 ? AppColor.getRedColor() : AppColor.getGreenColor());
        addRow(R.string.lbl_volume, lots(p.getVolume(), gs));
        addRow(R.string.lbl_open_price, price(p.getOpen_price(), gs));
        addRow(R.string.lbl_last_price, price(now, gs));
        addRow(R.string.lbl_take_profit, priceOrNotSet(p.getTake_profit(), gs));
        addRow(R.string.lbl_stop_loss, priceOrNotSet(p.getStop_loss(), gs));
        addRow(R.string.tr_margin, money(p.getMargin()));
        addRow(R.string.tr_commission, money(p.getCommission()));
        addRow(R.string.tr_swap, money(p.getSwap()));
        // Only a positive total is red; zero and losses are green.
        addRow(R.string.lbl_profit_loss, (pl > 0 ? "+" : "") + money(pl) + " " + DMLoginManager.getInstance().getAccountCurrency())
                .setTextColor(pl > 0 ? AppColor.getRedColor() : AppColor.getGreenColor());
        addRow(R.string.tr_open_time, time(p.getOpen_time()));
    }
}
