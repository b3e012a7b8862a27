/*
 * Lists pending orders, each row showing symbol, direction, volume, requested price, expiry and
 * latest quote, with buttons to edit or cancel the order. updatePostions sets the list;
 * updateRealTimePrice only marks the rows of one symbol as changed, and onBindViewHolder then
 * reads the current quote from the shared DMManager.quotePriceList, colours it against the price
 * seen at the previous bind and stores it back on the order. Clicks open edit, detail or symbol
 * pages through LinkUtils, and cancelling goes through a confirm dialog to DMManager.
 * getMinutLineData ties a minute chart view to Uptrend events on RxBus for one symbol.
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
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.NumbUtils;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.QuotePrice;
import com.fentaza.dm.websocket.bean.RealtimePrice;
import com.fentaza.dm.websocket.bean.SymbolOrder;
import com.fentaza.dm.websocket.bean.Uptrend;
import com.fentaza.dm.websocket.bean.UptrendResp;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.activity.DMMainActivity;
import com.fentaza.dmdemo.ui.common.AppColor;
import com.fentaza.dmdemo.ui.view.CustomDialog;
import com.fentaza.dmdemo.ui.view.EasyMinuteChartView;
import com.fentaza.dmdemo.utils.LinkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.PendingHolder> {


    /**
     * Held as DMMainActivity so the cancel flow can call showLoadingDialog.
     */
    private DMMainActivity mActivity;
    private ArrayList<SymbolOrder> symbolOrdersList=new ArrayList<>();
    /**
     * The current Uptrend subscription; a new chart load disposes it before subscribing again.
     */
    public Disposable uptrendRxbus;

    public PendingAdapter(Activity activity) {
        // The cast throws unless the activity passed in is a DMMainActivity.
        mActivity = (DMMainActivity) activity;
    }

    public void updatePostions(ArrayList<SymbolOrder> list) {
        // The list itself is kept, and null is allowed: getItemCount gives 0 and
        // updateRealTimePrice returns early.
        this.symbolOrdersList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PendingHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new PendingHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_pending, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PendingHolder orderHolder, int i) {
        SymbolOrder symbolOrder = symbolOrdersList.get(i);
        GroupSymbol groupSymbol = symbolOrder.getGroupSymbol();
        // The symbol's decimal count, passed to displayDouble so prices show that many places.
        double digit = groupSymbol.getDigits();

        orderHolder.tvName.setText(groupSymbol.getSimplified());
        // The code is shown when present; otherwise the short name fills the same field.
        if (!TextUtils.isEmpty(groupSymbol.getCode())) {
            orderHolder.tvNameEn.setText(groupSymbol.getCode());
        } else {
            orderHolder.tvNameEn.setText(groupSymbol.getShort_name());
        }
        // Direction 1 is shown as buy in red, any other value as sell in green.
        if (symbolOrder.getOrder().getDirection() == 1) {
            orderHolder.tvDirection.setText(mActivity.getString(R.string.buy));
            orderHolder.tvDirection.setTextColor(AppColor.getRedColor());

        } else {
            orderHolder.tvDirection.setText(mActivity.getString(R.string.sell));
            orderHolder.tvDirection.setTextColor(AppColor.getGreenColor());
        }
        // Volume is shown in contract units: a request_volume of 200000 with contract_size 100000
        // displays as 2 plus the hands label.
        orderHolder.tvVolume.setText(NumbUtils.displayDouble(symbolOrder.getOrder().getRequest_volume() / groupSymbol.getContract_size()) + mActivity.getString(R.string.hands));

        orderHolder.tvOpenPrice.setText(NumbUtils.displayDouble(symbolOrder.getOrder().getRequest_price(),digit));

        //==============================有效期和刷新价格========================================
        String validity = "--";
        // Expiry types 1 to 4 map to labels; any other value keeps "--".
        switch (symbolOrder.getOrder().getExpireType()) {
            case 1:
                validity = mActivity.getString(R.string.day_avariable1);
                break;
            case 2:
                validity = mActivity.getString(R.string.week_avariable1);
                break;
            case 3:
                validity = mActivity.getString(R.string.specify_time);
                break;
            case 4:
                validity = mActivity.getString(R.string.always_avariable);
                break;
            default:
                break;
        }
        orderHolder.tvDateValidity.setText(validity);
        // Quotes are looked up by symbol id; with no quote yet, the last price text and open price
        // background keep what they had.
        QuotePrice quotePrice = DMManager.getInstance().quotePriceList.get(groupSymbol.getId());
        if (quotePrice != null) {
            double cPrice;
            // Direction 1 compares against the buy price, otherwise the sell price, matching the
            // side shown above.
            if (symbolOrder.getOrder().getDirection()== 1) {
                cPrice=quotePrice.getBuy_price();
            }else{
                cPrice=quotePrice.getSell_price();
            }
            orderHolder.tvLastPrice.setText(NumbUtils.displayDouble(cPrice,digit));
            // Rising shows red and falling green against the price stored at the previous bind; an
            // equal price leaves the colour unchanged.
            if (cPrice > symbolOrder.getLastPrice()) {
                orderHolder.tvLastPrice.setTextColor(AppColor.getRedColor());
            } else if (cPrice < symbolOrder.getLastPrice()) {
                orderHolder.tvLastPrice.setTextColor(AppColor.getGreenColor());
            }
            // Stored so the next bind, usually from updateRealTimePrice, compares against this
            // quote.
            symbolOrder.setLastPrice(cPrice);
            // highlight the open price when the market is within MAX_NOTICE_PIP pips of it
            double pipSize = Math.pow(0.1,symbolOrder.getGroupSymbol().getDigits()) * symbolOrder.getGroupSymbol().getPips_ratio();
            double noticeDis = pipSize * DMConfig.MAX_NOTICE_PIP;
            if (Math.abs(cPrice - symbolOrder.getOrder().getRequest_price()) <= noticeDis) {
                orderHolder.tvOpenPrice.setBackgroundResource(R.color.notice_yellow);
            } else {
                orderHolder.tvOpenPrice.setBackgroundResource(R.color.white);

            }
        }
        //==============================跳转========================================
        orderHolder.tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // symbolOrder and groupSymbol are captured per bind, so each listener acts on the
                // order the row now shows.
                LinkUtils.linkToUpdatePengdingActivity(mActivity,symbolOrder.getOrder().getId());
            }
        });
        orderHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the negative button carries the confirm label and does the cancel; the
                // positive button, labelled cancel, only closes the dialog.
                new CustomDialog.Builder(mActivity)
                        .setTitles(mActivity.getString(R.string.cancel_order))
                        .setContent(mActivity.getString(R.string.cancel_order_confirm))
                        .setNegativeButton(mActivity.getString(R.string.confirm), new CustomDialog.OnNegativeListener() {
                            @Override
                            public void onNegative() {
                                // The loading dialog is shown first, then the cancel request is
                                // sent for this order id.
                                mActivity.showLoadingDialog();
                                DMManager.getInstance().cancelOrder(symbolOrder.getOrder().getId());
                            }
                        })
                        .setPositiveButton(mActivity.getString(R.string.cancel), new CustomDialog.OnPositiveListener() {
                            @Override
                            public void onPositve() {
                            }
                        }).show();
            }
        });

        orderHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkUtils.linkToPengdingDetailActivity(mActivity,symbolOrder.getOrder().getId());
            }
        });
        orderHolder.ivChartThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkUtils.linkToSymbolDetailActivity(mActivity,groupSymbol.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return symbolOrdersList == null ? 0 : symbolOrdersList.size();
    }


    /**
     * Only "Uptrend" events whose code_id matches fill this chart, and they are handled on the
     * main thread. uptrendRxbus holds the latest subscription only; the one before is ended.
     */
    private void getMinutLineData(EasyMinuteChartView easyMinuteChartView, long code_id) {
        // Created once per call and shared by every event this subscription receives.
        List<MinuteLineEntity> minuteData=new ArrayList<>();

        if (uptrendRxbus != null) {
            uptrendRxbus.dispose();
        }
        uptrendRxbus= RxBus.getInstance().register("Uptrend",UptrendResp.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UptrendResp>() {
            @Override
            public void accept(UptrendResp data) throws Exception {
                if (data == null) return;
                if (data.getCode_id() == code_id) {
                    // Passed to initData with the series as the chart's reference price.
                    float yesterdayPrice=(float)data.getYesterday_price();
                    for (Uptrend uptrend : data.getUptrends()) {
                        MinuteLineEntity entity = new MinuteLineEntity();
                        entity.avg = (float) uptrend.getAverage_price();
                        entity.price = (float) uptrend.getClose_price();
                        // The uptrend time is multiplied by 1000 because Date takes milliseconds,
                        // so the source value is in seconds.
                        entity.time = new Date(uptrend.getTime()*1000);
                        minuteData.add(entity);
                    }
                    // An empty uptrend list makes get(0) throw; the exception is printed and the
                    // chart is left as it was.
                    try {
                        Date startTime = minuteData.get(0).getDate();
                        Date endTime = minuteData.get(minuteData.size()-1).getDate();
                        easyMinuteChartView.initData(minuteData,startTime,endTime,yesterdayPrice);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The listener is registered before the request, so a reply has a subscriber waiting.
        DMManager.getInstance().subscribeUptrend(code_id);

    }


    /**
     * Only marks rows as changed; the price itself is read again from DMManager.quotePriceList
     * during the rebind, not from realtimePrice.
     */
    public void updateRealTimePrice(RealtimePrice realtimePrice) {
        if (symbolOrdersList == null) {
            return;
        }
        // Every order on the matching symbol is refreshed, so two orders on one symbol both
        // rebind.
        for (int i=0;i<symbolOrdersList.size();i++) {
            SymbolOrder symbolOrder = symbolOrdersList.get(i);
            if (symbolOrder.getGroupSymbol().getId() == realtimePrice.getSym()){
                notifyItemChanged(i);
            }
        }
    }



    /**
     * Caches the row's views once, so each bind only sets text, colours and listeners.
     */
    class PendingHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvNameEn;
        TextView tvDirection;
        TextView tvVolume;
        TextView tvOpenPrice;
        TextView tvLastPrice;
        TextView tvUpdate;
        ImageView ivChartThumb;
        TextView tvCancel;
        TextView tvDateValidity;
        public PendingHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_symbol_name);
            tvNameEn = itemView.findViewById(R.id.tv_name_en);
            tvDirection = itemView.findViewById(R.id.tv_direction);
            tvVolume = itemView.findViewById(R.id.tv_volume);
            tvOpenPrice = itemView.findViewById(R.id.tv_open_price);
            tvLastPrice = itemView.findViewById(R.id.tv_last_price);
            tvUpdate = itemView.findViewById(R.id.tv_update);
            ivChartThumb = itemView.findViewById(R.id.iv_chart_thumb);
            tvCancel = itemView.findViewById(R.id.tv_cancel);
            tvDateValidity = itemView.findViewById(R.id.tv_date_validity);
        }

    }

    public int showChartIndex=-1;


}
