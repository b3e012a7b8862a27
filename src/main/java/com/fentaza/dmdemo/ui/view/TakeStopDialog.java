/*
 * Builds a dialog to edit a position's take-profit and stop-loss. It shows a last-price line and
 * two SubAddViewTakeStop inputs, filled from the Position and its GroupSymbol. On confirm, each
 * non-empty value is checked against the Builder's range and marked if it is out of range.
 * DMManager.updatePosition is sent, and the dialog closed, only when both values pass. setNowPrice
 * can be called again and again while the dialog is open. Each call moves all four bounds in the
 * Builder by the price change.
 */
package com.fentaza.dmdemo.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.utils.NumbUtils;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.Position;
import com.fentaza.dm.websocket.bean.QuotePrice;
import com.fentaza.dmdemo.R;

/**
 * 持仓止盈止损设置。空输入表示不设置 (0)；确定后 DMManager.updatePosition。
 * 可设置范围随现价 setNowPrice() 平移。
 */
public class TakeStopDialog extends Dialog {
    /**
     * Read in the constructor for the symbol id, the volume, the open price, the direction and the
     * current take-profit and stop-loss.
     */
    public Position position;
    private final Builder builder;
    private final GroupSymbol groupSymbol;
    private final SubAddViewTakeStop takeProfit;
    private final SubAddViewTakeStop stopLoss;
    private final TextView tvNowPrice;
    /**
     * The price that the bounds match. setNowPrice shifts the bounds by the difference from this
     * value.
     */
    private double nowPrice;

    private TakeStopDialog(final Builder builder) {
        super(builder.activity, R.style.NoTitleDialog);
        this.builder = builder;
        position = builder.position;
        nowPrice = builder.nowPrice;
        setCancelable(builder.cancelable);
        setContentView(R.layout.dialog_trade);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.tr_take_stop_title);
        // The result may be null. Then create skips the symbol setup and setNowPrice does nothing.
        groupSymbol = DMManager.getInstance().getGroupSymbolBySymbolId(position.getSymbol());
        LinearLayout content = findViewById(R.id.ll_content);
        tvNowPrice = new TextView(builder.activity);
        content.addView(tvNowPrice);
        takeProfit = create(SubAddViewTakeStop.TYPE_TAKE_PROFIT, R.string.lbl_take_profit, position.getTake_profit());
        stopLoss = create(SubAddViewTakeStop.TYPE_STOP_LOSS, R.string.lbl_stop_loss, position.getStop_loss());
        content.addView(takeProfit);
        content.addView(stopLoss);
        showNowPrice();
        findViewById(R.id.tv_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input counts as 0, meaning not set.
                double tp = value(takeProfit), sl = value(stopLoss);
                // A value of 0 skips the range check. For example, with a range of 1.20 to 1.50, a
                // value of 1.10 is marked bad. If no range was set, both bounds stay 0, so any
                // positive value fails.
                boolean tpBad = tp > 0 && (tp < builder.minTake || tp > builder.maxTake);
                boolean slBad = sl > 0 && (sl < builder.minStop || sl > builder.maxStop);
                // Both inputs are marked before the return, so both errors show at once, and an
                // input that passes loses an earlier mark.
                takeProfit.setError(tpBad);
                stopLoss.setError(slBad);
                if (tpBad || slBad) return;
                // The stop-loss is passed before the take-profit.
                DMManager.getInstance().updatePosition(position.getId(), sl, tp);
                dismiss();
            }
        });
    }

    private SubAddViewTakeStop create(int type, int title, double value) {
        SubAddViewTakeStop view = new SubAddViewTakeStop(getContext());
        view.setDigit(builder.digit);
        view.setType(type);
        view.setTitle(getContext().getString(title));
        if (groupSymbol != null) {
            view.setGroupSymbol(groupSymbol);
            // Passes the volume divided by the contract size. For example, 200000 / 100000 gives
            // 2.
            view.updateVolume(position.getVolume() / groupSymbol.getContract_size());
        }
        view.setStayPrice(position.getOpen_price());
        view.updateDirection(position.getDirection());
        view.updatePrice(nowPrice);
        // Only a positive stored level is shown. Otherwise the input starts empty.
        if (value > 0) view.setNumber(value);
        else view.setNotSet();
        return view;
    }

    private double value(SubAddViewTakeStop view) {
        // The text is checked first, so an empty input gives 0 without going through getNumber.
        return TextUtils.isEmpty(view.subAddView.etNumb.getText()) ? 0 : view.getNumber();
    }

    private void showNowPrice() {
        tvNowPrice.setText(getContext().getString(R.string.lbl_last_price) + " " + NumbUtils.displayDouble(nowPrice, builder.digit));
    }

    /**
     * 从行情表取现价（买单看卖价，卖单看买价），并平移可设置范围。
     */
    public void setNowPrice() {
        // Without a symbol, or without a quote for it, the price, the bounds and the inputs stay
        // as they are.
        if (groupSymbol == null) return;
        QuotePrice q = DMManager.getInstance().quotePriceList.get(groupSymbol.getId());
        if (q == null) return;
        double price = position.getDirection() == 1 ? q.getSell_price() : q.getBuy_price();
        // For example, a shift from 1.2000 to 1.2010 gives d = 0.0010, so a take-profit bound of
        // 1.2100 becomes 1.2110.
        double d = price - nowPrice;
        // The bounds live in the Builder, so a second dialog built from the same Builder starts
        // with the shifted bounds.
        builder.minTake += d;
        builder.maxTake += d;
        builder.minStop += d;
        builder.maxStop += d;
        nowPrice = price;
        showNowPrice();
        // Both inputs get the new price along with the label.
        takeProfit.updatePrice(price);
        stopLoss.updatePrice(price);
    }

    /**
     * Collects the settings, which the dialog then reads and changes. setPosition must be called
     * before build, because the constructor uses the position directly.
     */
    public static class Builder {
        private Activity activity;
        private boolean cancelable = true;
        private int digit;
        private double nowPrice;
        /**
         * The range setters take min and max as given, without reordering them.
         */
        private double minStop, maxStop, minTake, maxTake;
        private Position position;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDigit(int digit) {
            this.digit = digit;
            return this;
        }

        public Builder setNowPrice(double nowPrice) {
            this.nowPrice = nowPrice;
            return this;
        }

        public Builder setStopLossRange(double min, double max) {
            minStop = min;
            maxStop = max;
            return this;
        }

        public Builder setTakeProfitRange(double min, double max) {
            minTake = min;
            maxTake = max;
            return this;
        }

        public Builder setPosition(Position position) {
            this.position = position;
            return this;
        }

        public TakeStopDialog build() {
            return new TakeStopDialog(this);
        }
    }
}
