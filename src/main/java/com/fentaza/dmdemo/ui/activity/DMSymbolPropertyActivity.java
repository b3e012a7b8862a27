/*
 * Lists the trading properties of one symbol, found by the "symbolId" extra, as rows built once in
 * initViews, and closes with a toast when the symbol is not found.
 */
package com.fentaza.dmdemo.ui.activity;

import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.utils.NumbUtils;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dmdemo.R;

/**
 * 交易属性：extra "symbolId"，取自 GroupSymbol。
 */
public class DMSymbolPropertyActivity extends DMInfoBaseActivity {

    @Override
    public void initViews() {
        super.initViews();
        setTitle(getString(R.string.tr_symbol_property));
        GroupSymbol gs = DMManager.getInstance().getGroupSymbolBySymbolId(getIntent().getLongExtra("symbolId", 0));
        // finish() then return keeps the rows from reading a null symbol.
        if (gs == null) {
            finish();
            ToastUtils.showShort(R.string.symbol_error);
            return;
        }
        addRow(R.string.lbl_symbol, name(gs));
        addRow(R.string.tr_digits, String.valueOf(gs.getDigits()));
        addRow(R.string.tr_contract_size, NumbUtils.displayDouble(gs.getContract_size()));
        // Spread and stop level are shown with the point unit appended.
        addRow(R.string.tr_spread, gs.getSpread() + getString(R.string.point));
        // Volume minimum, maximum and step all go through lots with this symbol, the same helper
        // the result screen uses for order volume.
        addRow(R.string.tr_volumes_min, lots(gs.getVolumes_min(), gs));
        addRow(R.string.tr_volumes_max, lots(gs.getVolumes_max(), gs));
        addRow(R.string.tr_volumes_step, lots(gs.getVolumes_step(), gs));
        // range_initial is multiplied by 100 to show as a percent, so 0.05 shows as 5 percent with
        // 2 decimals asked of displayDouble.
        addRow(R.string.tr_margin_rate, NumbUtils.displayDouble(gs.getRange_initial() * 100, 2) + "%");
        addRow(R.string.tr_stop_level, gs.getStop_level() + getString(R.string.point));
        addRow(R.string.tr_profit_currency, gs.getProfit_currency());
        addRow(R.string.tr_trade_time, gs.getTrade_time());
    }
}
