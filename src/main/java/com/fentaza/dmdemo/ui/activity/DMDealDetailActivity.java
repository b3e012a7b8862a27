/*
 * Looks up one deal in a static map by the "deal_id" extra and shows its fields as rows, using
 * DMInfoBaseActivity's formatters for lots, prices, money and time.
 */
package com.fentaza.dmdemo.ui.activity;

import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dm.websocket.bean.DealAdd;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dmdemo.R;

import java.util.HashMap;

/**
 * 成交详情：extra "deal_id"。成交来自服务器的 DealAddRet，由平仓结果页记入 deals。
 */
public class DMDealDetailActivity extends DMInfoBaseActivity {
    /**
     * Static, so it outlives each screen and is shared by all instances; keys are deal ids as
     * strings, and nothing here removes entries.
     */
    public static final HashMap<String, DealAdd> deals = new HashMap<>();

    @Override
    public void initViews() {
        super.initViews();
        setTitle(getString(R.string.tr_deal_detail));
        DealAdd deal = deals.get(getIntent().getStringExtra("deal_id"));
        // A missing deal skips the symbol lookup, and both a missing deal and an unknown symbol
        // end in the same finish and toast below; for example, an id with no entry gives a null
        // deal and a null gs.
        GroupSymbol gs = deal == null ? null : DMManager.getInstance().getGroupSymbolBySymbolId(deal.getSymbol());
        if (gs == null) {
            finish();
            ToastUtils.showShort(R.string.symbol_error);
            return;
        }
        addRow(R.string.lbl_symbol, name(gs));
        addRow(R.string.tr_deal_id, String.valueOf(deal.getId()));
        addRow(R.string.tr_position_id, String.valueOf(deal.getPosition_id()));
        addRow(R.string.lbl_direction, direction(deal.getDirection()));
        // Volume is shown in lots through the symbol's contract size; the prices below use the
        // symbol's digits.
        addRow(R.string.lbl_volume, lots(deal.getVolume(), gs));
        addRow(R.string.lbl_open_price, price(deal.getOpen_price(), gs));
        addRow(R.string.tr_close_price, price(deal.getPrice(), gs));
        addRow(R.string.tr_commission, money(deal.getCommission()));
        addRow(R.string.tr_swap, money(deal.getSwap()));
        addRow(R.string.lbl_profit_loss, money(deal.getProfit()));
        addRow(R.string.tr_time, time(deal.getTime()));
    }
}
