/*
 * Shows one symbol's live quote as label/value rows and lets the user open the order screen to
 * sell or buy it, or its property screen. initViews resolves the symbol and draws the rows once,
 * initData subscribes this one id to last and realtime prices, and registerRxBus redraws on price
 * events. fillRows builds the rows from the quote cached in DMManager.quotePriceList at each
 * refresh. The null guards in initData and fillRows cover the case where initViews already
 * finished the screen because the symbol was missing, since the base class still runs the later
 * steps.
 */
package com.fentaza.dmdemo.ui.activity;

import android.view.View;

import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.NumbUtils;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.QuotePrice;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.common.AppColor;
import com.fentaza.dmdemo.utils.LinkUtils;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 品种详情：extra "symbolId"；实时买卖价与涨跌，买入/卖出进入下单页，另可查看交易属性。
 */
public class DMSymbolDetailActivity extends DMInfoBaseActivity {
    private GroupSymbol groupSymbol;

    @Override
    public void initViews() {
        super.initViews();
        // A missing "symbolId" extra reads as 0 and ends in the null check below when no symbol
        // has that id.
        groupSymbol = DMManager.getInstance().getGroupSymbolBySymbolId(getIntent().getLongExtra("symbolId", 0));
        if (groupSymbol == null) {
            finish();
            ToastUtils.showShort(R.string.symbol_error);
            return;
        }
        setTitle(groupSymbol.getSimplified());
        refresh();
        addButton(R.id.tv_sell, R.string.sell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkUtils.linkToOrderActivity(DMSymbolDetailActivity.this, groupSymbol.getId(), 2);
            }
        });
        addButton(R.id.tv_buy, R.string.buy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkUtils.linkToOrderActivity(DMSymbolDetailActivity.this, groupSymbol.getId(), 1);
            }
        });
        addButton(R.id.tv_property, R.string.tr_symbol_property, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkUtils.linkToSymbolPropertyActivity(DMSymbolDetailActivity.this, groupSymbol.getId());
            }
        });
    }

    @Override
    public void initData() {
        // The base class calls this even after initViews has finished the screen, so a null symbol
        // must return early.
        if (groupSymbol == null) return;
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(groupSymbol.getId());
        DMManager.getInstance().subscribeLastPrice(ids);
        DMManager.getInstance().subscribeRealtimePrice(ids);
    }

    @Override
    public void registerRxBus() {
        refreshOnPrice();
        bindSubscription(RxBus.getInstance().register("LastPrice", ArrayList.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList>() {
                    @Override
                    public void accept(ArrayList list) throws Exception {
                        // The LastPrice payload is ignored; refresh redraws from the cached quote.
                        refresh();
                    }
                }));
    }

    @Override
    protected void fillRows() {
        if (groupSymbol == null) return;
        addRow(R.string.lbl_symbol, name(groupSymbol));
        // With no quote cached yet only the symbol and a "--" last price are shown, until a later
        // event refreshes.
        QuotePrice q = DMManager.getInstance().quotePriceList.get(groupSymbol.getId());
        if (q == null) {
            addRow(R.string.lbl_last_price, "--");
            return;
        }
        // Change and percent fall back to 0 when yesterday's price is 0 or less, which avoids
        // dividing by zero. Example: yesterday 1.2000 and current 1.2060 give change 0.0060 and
        // percent 0.5.
        double change = q.getYesterday_price() > 0 ? q.getCur_price() - q.getYesterday_price() : 0;
        double percent = q.getYesterday_price() > 0 ? change / q.getYesterday_price() * 100 : 0;
        // Only rises get an explicit +; falls already carry a minus, and zero gets no sign.
        String sign = change > 0 ? "+" : "";
        addRow(R.string.sell, price(q.getSell_price(), groupSymbol));
        addRow(R.string.buy, price(q.getBuy_price(), groupSymbol));
        addRow(R.string.lbl_last_price, price(q.getCur_price(), groupSymbol));
        // A zero change takes the fall colour, because only change > 0 picks the rise colour.
        addRow(R.string.tr_change, sign + price(change, groupSymbol) + "  " + sign + NumbUtils.displayDouble(percent, 2) + "%")
                .setTextColor(change > 0 ? AppColor.getRedColor() : AppColor.getGreenColor());
        addRow(R.string.high, price(q.getHigh_price(), groupSymbol));
        addRow(R.string.low, price(q.getLow_price(), groupSymbol));
    }
}
