/*
 * Builds a read-only result screen for a filled market order from the intent extras. The symbol is
 * looked up by id in DMManager and the OrderAdd is read back as a Serializable; each field then
 * becomes a label/value row through inherited helpers. Both lookups must succeed before any row is
 * added, otherwise the screen closes with a toast. One button closes the screen; the other opens
 * the position detail for the order's position_id and then closes.
 */
package com.fentaza.dmdemo.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.OrderAdd;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.utils.LinkUtils;
import com.github.chengang.library.TickView;

/**
 * 市价单成交结果：extras "symbol_id"、"orderAdd"、"commission"。
 */
public class DMResultOpenActivity extends DMInfoBaseActivity {
    private GroupSymbol groupSymbol;
    private OrderAdd orderAdd;

    @Override
    public void initViews() {
        super.initViews();
        setTitle(getString(R.string.tr_open_success));
        // A missing "symbol_id" extra reads as 0, which ends in the null check below when no
        // symbol has that id.
        groupSymbol = DMManager.getInstance().getGroupSymbolBySymbolId(getIntent().getLongExtra("symbol_id", 0));
        orderAdd = (OrderAdd) getIntent().getSerializableExtra("orderAdd");
        // finish() only schedules the close, so the return is what keeps the rows from being built
        // from null data.
        if (groupSymbol == null || orderAdd == null) {
            finish();
            ToastUtils.showShort(R.string.symbol_error);
            return;
        }
        TickView tickView = new TickView(this);
        tickView.setChecked(true);
        // The checked tick sits above all rows, full width and 80 dp high.
        llRows.addView(tickView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(80)));
        addRow(R.string.lbl_symbol, name(groupSymbol));
        addRow(R.string.lbl_direction, direction(orderAdd.getDirection()));
        addRow(R.string.tr_deal_price, price(orderAdd.getRequest_price(), groupSymbol));
        addRow(R.string.lbl_volume, lots(orderAdd.getRequest_volume(), groupSymbol));
        addRow(R.string.lbl_take_profit, priceOrNotSet(orderAdd.getTakeProfit(), groupSymbol));
        addRow(R.string.lbl_stop_loss, priceOrNotSet(orderAdd.getStopLoss(), groupSymbol));
        // Commission comes from its own extra and reads as 0 when absent.
        addRow(R.string.tr_commission, money(getIntent().getDoubleExtra("commission", 0)));
        addButton(R.id.btn_continue_open, R.string.lbl_continue, finishClick());
        addButton(R.id.tv_detail, R.string.lbl_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the detail means back from the detail does not return
                // to this result.
                LinkUtils.linkToPositionDetailActivity(DMResultOpenActivity.this, orderAdd.getPosition_id());
                finish();
            }
        });
    }
}
