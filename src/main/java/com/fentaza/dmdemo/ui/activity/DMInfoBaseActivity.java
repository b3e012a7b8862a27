/*
 * Gives detail screens a shared layout and set of formatters: a vertical list of label/value rows
 * and a bar of equal-width buttons. Subclasses override fillRows and call refresh to clear and
 * rebuild every row, either once or on each real-time price push through refreshOnPrice. initViews
 * must run before refresh, addRow or addButton, because it binds both containers. The helpers turn
 * raw numbers into display text using the symbol's digits and contract size, two decimals for
 * money, and either seconds or milliseconds for time.
 */
package com.fentaza.dmdemo.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.NumbUtils;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.RealtimePrice;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.github.tifezh.kchartlib.utils.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 交易详情类页面的公共部分：标题栏、"名称 值" 行 (ll_rows)、底部按钮 (ll_button)。
 * 子类在 fillRows() 里加行；refresh() 清空后重建，行情推送时可调用。
 */
public abstract class DMInfoBaseActivity extends DMBaseActivity {
    protected LinearLayout llRows;
    protected LinearLayout llButton;

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_info;
    }

    @Override
    public void initViews() {
        super.initViews();
        llRows = findViewById(R.id.ll_rows);
        llButton = findViewById(R.id.ll_button);
    }

    /**
     * The default adds nothing, so a subclass that does not override it shows an empty list.
     */
    protected void fillRows() {
    }

    protected void refresh() {
        // Clearing first keeps the rows from doubling on each rebuild.
        llRows.removeAllViews();
        fillRows();
    }

    /**
     * 实时报价推送时刷新各行
     */
    protected void refreshOnPrice() {
        // The price itself is not used: a push for any symbol rebuilds all rows, on the main
        // thread.
        bindSubscription(RxBus.getInstance().register("ProductRealTimePrice", RealtimePrice.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RealtimePrice>() {
                    @Override
                    public void accept(RealtimePrice realtimePrice) throws Exception {
                        refresh();
                    }
                }));
    }

    /**
     * Returns the value view so callers can restyle it, as DMAssetsActivity does for profit
     * colors.
     */
    protected TextView addRow(int label, String value) {
        View row = getLayoutInflater().inflate(R.layout.item_dm_info_row, llRows, false);
        ((TextView) row.findViewById(R.id.tv_name)).setText(label);
        TextView tv = row.findViewById(R.id.tv_content);
        tv.setText(value);
        llRows.addView(row);
        return tv;
    }

    protected TextView addButton(int id, int text, View.OnClickListener listener) {
        TextView tv = new TextView(this);
        // The given id lets other code find the button later.
        tv.setId(id);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.bg_btn_primary);
        // A width of 0 with weight 1 makes every added button share the bar equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(46), 1);
        lp.setMargins(dp(8), dp(8), dp(8), dp(8));
        llButton.addView(tv, lp);
        tv.setOnClickListener(listener);
        return tv;
    }

    protected int dp(float dp) {
        // Converts dp to pixels and truncates: 46 dp at density 2.0 gives 92 px, and at 1.5 gives
        // 69.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    protected String name(GroupSymbol gs) {
        // Example: when code is empty, the text is the simplified name, two spaces, then
        // short_name; otherwise code takes the place of short_name.
        return gs.getSimplified() + "  " + (TextUtils.isEmpty(gs.getCode()) ? gs.getShort_name() : gs.getCode());
    }

    protected String direction(int direction) {
        return getString(direction == 1 ? R.string.buy : R.string.sell);
    }

    protected String price(double price, GroupSymbol gs) {
        return NumbUtils.displayDouble(price, gs.getDigits());
    }

    /**
     * 止盈止损：0 或以下为未设置
     */
    protected String priceOrNotSet(double price, GroupSymbol gs) {
        // Example: 0 or -1 gives the not-set text, while 1.2345 is formatted with the symbol's
        // digits.
        return price > 0 ? price(price, gs) : getString(R.string.not_set);
    }

    /**
     * 合约数量换算成手数
     */
    protected String lots(double volume, GroupSymbol gs) {
        // Example: a volume of 50000 with a contract size of 100000 divides to 0.5 before
        // formatting, followed by the lots suffix.
        return NumbUtils.displayDouble(volume / gs.getContract_size()) + getString(R.string.hands);
    }

    protected String money(double value) {
        // Money always uses two decimals, whatever the symbol.
        return NumbUtils.displayDouble(value, 2);
    }

    /**
     * 秒或毫秒时间戳
     */
    protected String time(long time) {
        // Values below 100000000000 are taken as seconds and scaled to milliseconds, so 1500000000
        // becomes 1500000000000; larger values pass unchanged.
        return DateUtil.longTimeFormat2.format(time < 100000000000L ? time * 1000 : time);
    }

    /**
     * A listener that only closes the screen, for buttons that just dismiss.
     */
    protected View.OnClickListener finishClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }
}
