/*
 * Shows open trading positions in a RecyclerView, one row per SymbolPosition, and wires each row's
 * buttons to the stop-loss/take-profit dialog, the close flow and the detail screens. A row reads
 * the latest quote for its symbol from DMManager's quotePriceList when it is bound. A price tick
 * therefore just calls notifyItemChanged on the matching rows through updateRealTimePrice, which
 * also pushes the tick to an open TakeStopDialog. Each bind saves the shown price with
 * setLastPrice, so the next bind can colour the price by its move since then. closePosition checks
 * the quote socket status before sending a close request through DMManager.
 */
package com.fentaza.dmdemo.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tifezh.kchartlib.chart.entity.MinuteLineEntity;
import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.NumbUtils;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dm.websocket.QuoteClient;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.Position;
import com.fentaza.dm.websocket.bean.QuotePrice;
import com.fentaza.dm.websocket.bean.RealtimePrice;
import com.fentaza.dm.websocket.bean.SymbolPosition;
import com.fentaza.dm.websocket.bean.Uptrend;
import com.fentaza.dm.websocket.bean.UptrendResp;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.activity.DMMainActivity;
import com.fentaza.dmdemo.ui.common.AppColor;
import com.fentaza.dmdemo.ui.view.CloseDialog;
import com.fentaza.dmdemo.ui.view.EasyMinuteChartView;
import com.fentaza.dmdemo.ui.view.TakeStopDialog;
import com.fentaza.dmdemo.utils.LinkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PositionAdapter extends RecyclerView.Adapter<PositionAdapter.PositionHolder> {

    private ArrayList<SymbolPosition> symbolPositionList = new ArrayList<>();
    private DMMainActivity mActivity;
    public int showChartIndex = -1;

    public PositionAdapter(Activity activity) {
        // The cast throws ClassCastException for any other activity type; the DMMainActivity
        // reference is needed because closePosition calls showLoadingDialog on it.
        mActivity = (DMMainActivity) activity;
    }

    /**
     * Keeps the caller's list itself rather than a copy and rebinds every row; getItemCount treats
     * a null list as empty.
     */
    public void updatePostions(ArrayList<SymbolPosition> list) {
        symbolPositionList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PositionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new PositionHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_position, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PositionHolder positionHolder, int i) {
        // Builds the whole row from the item plus the current quote, and replaces every click
        // listener, because held views are recycled between items.
        final SymbolPosition item = symbolPositionList.get(i);
        final int digit = item.getGroupSymbol().getDigits();
        positionHolder.tvName.setText(item.getGroupSymbol().getSimplified());
        if (!TextUtils.isEmpty(item.getGroupSymbol().getCode())) {
            positionHolder.tvNameEn.setText(item.getGroupSymbol().getCode());
        } else {
            positionHolder.tvNameEn.setText(item.getGroupSymbol().getShort_name());
        }
        // Direction 1 is shown as buy in red; any other value is shown as sell in green.
        String dirStr = item.getPosition().getDirection() == 1 ? mActivity.getString(R.string.buy) : mActivity.getString(R.string.sell);
        if (item.getPosition().getDirection() == 1)
            positionHolder.tvAction.setTextColor(AppColor.getRedColor());
        else
            positionHolder.tvAction.setTextColor(AppColor.getGreenColor());
        positionHolder.tvAction.setText(dirStr);

        // Volume is kept in contract units and shown in lots, e.g. volume 200000 with
        // contract_size 100000 shows 2 followed by the hands string.
        positionHolder.tvVolume.setText(NumbUtils.displayDouble(item.getPosition().getVolume() / item.getGroupSymbol().getContract_size()) + mActivity.getString(R.string.hands));
        positionHolder.tvOpenPrice.setText(NumbUtils.displayDouble(item.getPosition().getOpen_price(), digit));
        positionHolder.tvAccountCurrency.setText(DMLoginManager.getInstance().getAccountCurrency());
        // A stop loss or take profit of zero or less counts as not set and is shown with the
        // not-set text in the dark colour.
        double stopLoss = item.getPosition().getStop_loss();
        if (stopLoss > 0) {
            positionHolder.tvStopLoss.setText(NumbUtils.displayDouble(stopLoss, digit));
            positionHolder.tvStopLoss.setTextColor(mActivity.getResources().getColor(R.color.font_black));
        } else {
            positionHolder.tvStopLoss.setText(mActivity.getString(R.string.not_set));
            positionHolder.tvStopLoss.setTextColor(mActivity.getResources().getColor(R.color.font_drak));
        }

        double takeProfit = item.getPosition().getTake_profit();
        if (takeProfit > 0) {
            positionHolder.tvTakeProfit.setText(NumbUtils.displayDouble(takeProfit, digit));
            positionHolder.tvTakeProfit.setTextColor(mActivity.getResources().getColor(R.color.font_black));
        } else {
            positionHolder.tvTakeProfit.setText(mActivity.getString(R.string.not_set));
            positionHolder.tvTakeProfit.setTextColor(mActivity.getResources().getColor(R.color.font_drak));
        }

        // With no quote for the symbol, nPrice stays 0 and is shown as the last price.
        QuotePrice price = DMManager.getInstance().quotePriceList.get(item.getGroupSymbol().getId());
        double nPrice = 0;
        if (price != null) {
            // A buy position is valued at the sell price and a sell position at the buy price, the
            // side it would be closed on.
            nPrice = item.getPosition().getDirection() == 1 ? price.getSell_price() : price.getBuy_price();
        }
        // Compares with the price saved at the previous bind, e.g. 1.2000 then 1.2005 turns red;
        // an equal price leaves the colour the view already had.
        if (nPrice > item.getLastPrice()) {
            positionHolder.tvLastPrice.setTextColor(AppColor.getRedColor());
        } else if (nPrice < item.getLastPrice()) {
            positionHolder.tvLastPrice.setTextColor(AppColor.getGreenColor());
        }
        item.setLastPrice(nPrice);
        positionHolder.tvLastPrice.setText(NumbUtils.displayDouble(nPrice, digit));
        // One pip is 0.1^digits times pips_ratio, e.g. digits 5 and pips_ratio 10 give 0.00001 ×
        // 10 = 0.0001. noticeDis is MAX_NOTICE_PIP such pips.
        double pipSize = (Math.pow(0.1, item.getGroupSymbol().getDigits())) * item.getGroupSymbol().getPips_ratio();
        double noticeDis = DMConfig.MAX_NOTICE_PIP * pipSize;
        // Highlights a set target once the price is within noticeDis of it. The else branch clears
        // the background so a recycled view does not keep an old highlight.
        if (takeProfit > 0 && Math.abs(nPrice - takeProfit) <= noticeDis)
            positionHolder.tvTakeProfit.setBackgroundResource(R.color.notice_yellow);
        else positionHolder.tvTakeProfit.setBackground(null);
        if (stopLoss > 0 && Math.abs(nPrice - stopLoss) <= noticeDis)
            positionHolder.tvStopLoss.setBackgroundResource(R.color.notice_yellow);
        else positionHolder.tvStopLoss.setBackground(null);
        if (item.isLossest()) {
            positionHolder.tvStatus.setVisibility(View.GONE);
            positionHolder.ivStatusArrow.setVisibility(View.GONE);
        } else {
            positionHolder.tvStatus.setVisibility(View.GONE);
            positionHolder.ivStatusArrow.setVisibility(View.GONE);
        }
        // Profit shown includes commission and swap; a positive sum gets a plus sign and red, zero
        // or negative gets green.
        double profitLoss = item.getPosition().getProfit() + item.getPosition().getCommission() + item.getPosition().getSwap();
        if (profitLoss > 0) {
            positionHolder.tvProfitLoss.setText("+" + NumbUtils.displayDouble(profitLoss, 2));
            positionHolder.tvProfitLoss.setTextColor(AppColor.getRedColor());
        } else {
            positionHolder.tvProfitLoss.setText(NumbUtils.displayDouble(profitLoss, 2));
            positionHolder.tvProfitLoss.setTextColor(AppColor.getGreenColor());
        }

        positionHolder.tvStopPl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works out the allowed stop-loss and take-profit price ranges from the current
                // quote and opens the dialog; with no quote it shows a toast and stops.
                GroupSymbol groupSymbol = item.getGroupSymbol();
                double stop_level = item.getGroupSymbol().getStop_level();
                double max_stop_level = groupSymbol.getMax_stop_level();
                // doubleDigits is one price step at the symbol's digits, so stop_level is counted
                // in steps, e.g. digits 2 and stop_level 50 give minDis 0.5.
                double doubleDigits = 1.0 / Math.pow(10, groupSymbol.getDigits());
                double minDis = stop_level * doubleDigits;
                QuotePrice price = DMManager.getInstance().quotePriceList.get(item.getGroupSymbol().getId());
                if (price == null) {
                    ToastUtils.showShort(mActivity.getString(R.string.price_not_exsit));
                    return;
                }
                double minStop, maxStop, minTake, maxTake;
                double nPrice;
                if (item.getPosition().getDirection() == 1) {
                    nPrice = price.getSell_price();
                    double maxDis;
                    // For market ids 0, 1, 2 and 9 the widest distance is 40% of the current
                    // price; other markets use max_stop_level steps.
                    if (groupSymbol.getMarket_id() != 0 && groupSymbol.getMarket_id() != 1 && groupSymbol.getMarket_id() != 2 && groupSymbol.getMarket_id() != 9) {
                        maxDis = max_stop_level * doubleDigits;
                    } else
                        maxDis = 0.4 * nPrice;
                    // For a buy, take profit lies above the price and stop loss below it. For
                    // example, nPrice 100, minDis 0.5 and maxDis 40 give take 100.5–140 and stop
                    // 60–99.5.
                    minTake = nPrice + minDis;
                    maxTake = nPrice + maxDis;

                    minStop = nPrice - maxDis;
                    maxStop = nPrice - minDis;

                } else {
                    nPrice = price.getBuy_price();
                    double maxDis;
                    if (groupSymbol.getMarket_id() != 0 && groupSymbol.getMarket_id() != 1 && groupSymbol.getMarket_id() != 2 && groupSymbol.getMarket_id() != 9) {
                        maxDis = max_stop_level * doubleDigits;
                    } else
                        maxDis = 0.4 * nPrice;
                    // For a sell the ranges are mirrored: take profit below the price, stop loss
                    // above it.
                    minTake = nPrice - maxDis;
                    maxTake = nPrice - minDis;

                    minStop = nPrice + minDis;
                    maxStop = nPrice + maxDis;
                }

                // Kept in the takeStopDialog field so updateRealTimePrice can refresh its price
                // while it is open.
                takeStopDialog = new TakeStopDialog.Builder(mActivity)
                        .setCancelable(true)
                        .setDigit(digit)
                        .setNowPrice(nPrice)
                        .setStopLossRange(minStop, maxStop)
                        .setTakeProfitRange(minTake, maxTake)
                        .setPosition(item.getPosition())
                        .build();
                takeStopDialog.show();
            }
        });

        positionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //持仓明细
                LinkUtils.linkToPositionDetailActivity(mActivity, item.getPosition().getId());
            }
        });

        positionHolder.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close type 0 opens a dialog for a partial close, from volumes_min up to the full
                // position, both in lots. Any other value closes the whole position at once.
                int closeType = SpUtils.getInstance().getCloseType();
                if (closeType == 0) {
                    final GroupSymbol groupSymbol = item.getGroupSymbol();
                    final Position posi = item.getPosition();
                    new CloseDialog.Builder(mActivity)
                            .setRange(groupSymbol.getVolumes_min() / groupSymbol.getContract_size(), posi.getVolume() / groupSymbol.getContract_size())
                            .setProduct(groupSymbol)
                            .setPosition(posi)
                            .setPositiveButton(new CloseDialog.OnPositiveListener() {
                                @Override
                                public void onPositve(double closeVolume) {
                                    closePosition(item, closeVolume);
                                }
                            })
                            .show();
                } else
                    closePosition(item, item.getPosition().getVolume() / item.getGroupSymbol().getContract_size());


            }
        });

        positionHolder.ivChartThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkUtils.linkToSymbolDetailActivity(mActivity, item.getGroupSymbol().getId());
            }
        });

    }

    /**
     * closeVolume is in lots and is multiplied back by contract_size before it is sent. The
     * request price is the quote on the position's closing side, or 0 when there is no quote.
     */
    private void closePosition(SymbolPosition symbolPosition, double closeVolume) {
        if (mActivity == null) return;
        // Without a connected quote socket, a network error toast is shown and no request is made.
        if (QuoteClient.getInstance().status != QuoteClient.WsStatus.CONNECT_SUCCESS) {
            ToastUtils.showShort(mActivity.getString(R.string.net_error));
            return;
        }
        // Shows the loading dialog before the request; nothing here dismisses it.
        mActivity.showLoadingDialog();
        final Position position = symbolPosition.getPosition();
        GroupSymbol symbolItem = symbolPosition.getGroupSymbol();
        // A close is sent in the opposite direction: a position with direction 1 closes with 2,
        // any other with 1.
        int closeDirection = position.getDirection() == 1 ? 2 : 1;
        double requestPrice = 0;
        QuotePrice price = DMManager.getInstance().quotePriceList.get(symbolPosition.getGroupSymbol().getId());
        if (price != null)
            requestPrice = position.getDirection() == 1 ? price.getSell_price() : price.getBuy_price();
        DMManager.getInstance().close(closeDirection, position.getId(), position.getSymbol(), symbolItem.getContract_size(), requestPrice,
                closeVolume * symbolItem.getContract_size(), symbolItem.getRange_initial(), 1);
    }

    /**
     * Rebinds every row whose symbol id matches the tick's sym, and each bind then reads the new
     * quote from quotePriceList.
     */
    public void updateRealTimePrice(RealtimePrice realtimePrice) {
        for (int i = 0; i < symbolPositionList.size(); i++) {
            if (symbolPositionList.get(i).getGroupSymbol().getId() == realtimePrice.getSym()) {
                notifyItemChanged(i);
            }
        }

        // Finds the symbol of the open dialog's position and refreshes the dialog only when the
        // tick is for that symbol.
        if (takeStopDialog != null) {
            GroupSymbol gs = DMManager.getInstance().getGroupSymbolBySymbolId(takeStopDialog.position.getSymbol());
            if (gs.getId() == realtimePrice.getSym()) {
                takeStopDialog.setNowPrice();
            }
        }
    }

    /**
     * Clears every lossest flag, then marks the row with the lowest raw profit, without commission
     * or swap. Ties keep the earlier row, e.g. profits [-5, -20, -20] mark index 1. An empty list
     * does nothing.
     */
    public void updatePl() {
        if (symbolPositionList.size() > 0) {
            int lossestIndex = 0;
            double lossestPl = symbolPositionList.get(0).getPosition().getProfit();
            for (int i = 0; i < symbolPositionList.size(); i++) {
                if (symbolPositionList.get(i).isLossest()) {
                    symbolPositionList.get(i).setLossest(false);
                    notifyItemChanged(i);
                }
                if (symbolPositionList.get(i).getPosition().getProfit() < lossestPl) {
                    lossestPl = symbolPositionList.get(i).getPosition().getProfit();
                    lossestIndex = i;
                }
            }
            symbolPositionList.get(lossestIndex).setLossest(true);
            notifyItemChanged(lossestIndex);

        }
    }


    /**
     * Holds the bus listener for the current minute-line request so the next call can dispose it.
     */
    public Disposable uptrendRxbus;

    /**
     * Registers the listener before calling subscribeUptrend, so a reply posted on the bus after
     * the request is caught. Matching replies are turned into chart points and passed to
     * minuteChartView.
     */
    private void getMinutLineData(final EasyMinuteChartView minuteChartView, final long code_id){
        final List<MinuteLineEntity> minuteData = new ArrayList<>();
        // Each call ends the previous listener and registers a new one in uptrendRxbus. Replies for
        // other code ids are ignored.
        if (uptrendRxbus != null) {
            uptrendRxbus.dispose();
        }
        uptrendRxbus = RxBus.getInstance().register("Uptrend", UptrendResp.class).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UptrendResp>() {
                    @Override
                    public void accept(UptrendResp data) throws Exception {
                        if (data == null || data.getCode_id() != code_id)
                            return;
                        float yesterdayPrice = (float) data.getYesterday_price();
                        for (Uptrend uptrend : data.getUptrends()) {
                            MinuteLineEntity entity = new MinuteLineEntity();
                            entity.avg = (float) (uptrend.getAverage_price());
                            entity.price = (float) uptrend.getClose_price();
                            // The uptrend time is in seconds; multiplying by 1000L gives
                            // milliseconds in long arithmetic.
                            entity.time = new Date(uptrend.getTime() * 1000L);
                            minuteData.add(entity);
                        }
                        // With no uptrends, get(0) throws. The catch prints the error and leaves
                        // the chart as it was.
                        try {
                            Date startTime = minuteData.get(0).getDate();
                            Date endTime = minuteData.get(minuteData.size() - 1).getDate();
                            minuteChartView.initData(minuteData, startTime, endTime, yesterdayPrice);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        DMManager.getInstance().subscribeUptrend(code_id);
    }

    @Override
    public int getItemCount() {
        return symbolPositionList == null ? 0 : symbolPositionList.size();
    }

    /**
     * Looks up each row's views once per inflated layout so binds reuse them.
     */
    class PositionHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvNameEn;
        TextView tvAction;
        TextView tvVolume;
        TextView tvProfitLoss;
        ImageView ivStatusArrow;
        TextView tvStatus;
        TextView tvOpenPrice;
        TextView tvLastPrice;
        TextView tvClose;
        TextView tvStopPl;
        ImageView ivChartThumb;
        TextView tvAccountCurrency;
        TextView tvStopLoss;
        TextView tvTakeProfit;

        public PositionHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_symbol_name);
            tvNameEn = itemView.findViewById(R.id.tv_name_en);
            tvAction = itemView.findViewById(R.id.tv_action);
            tvVolume = itemView.findViewById(R.id.tv_volume);
            tvProfitLoss = itemView.findViewById(R.id.tv_profit_loss);
            ivStatusArrow = itemView.findViewById(R.id.iv_status_arrow);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvOpenPrice = itemView.findViewById(R.id.tv_open_price);
            tvLastPrice = itemView.findViewById(R.id.tv_last_price);
            tvClose = itemView.findViewById(R.id.tv_close);
            tvStopPl = itemView.findViewById(R.id.tv_stop_pl);
            ivChartThumb = itemView.findViewById(R.id.iv_chart_thumb);
            tvAccountCurrency= itemView.findViewById(R.id.tv_account_currency);
            tvStopLoss = itemView.findViewById(R.id.tv_stop_loss);
            tvTakeProfit = itemView.findViewById(R.id.tv_take_profit);
        }
    }

    public TakeStopDialog takeStopDialog;

}
