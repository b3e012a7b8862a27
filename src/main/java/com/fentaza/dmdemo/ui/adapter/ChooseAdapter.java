/*
 * Feeds a RecyclerView with a watch list of quoted symbols, followed by one "add symbol" row and
 * one footer row. The symbol list becomes QuoteItem entries in quoteItemList, which updateSort
 * orders by sortType and rfShowType. updateQuotePrice fills in snapshot prices and
 * updateRealtimePrice applies live ticks on top of them, and each bind turns an entry into text,
 * colours and click targets. Opening a row's minute chart goes through getMinutLineData, which
 * listens on RxBus for the reply and then asks DMManager for the data. The footer shows
 * quoteSource, which is read once from the account's UI configuration when the adapter is built.
 */
package com.fentaza.dmdemo.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tifezh.kchartlib.chart.entity.MinuteLineEntity;
import com.fentaza.dm.http.bean.UiComponent;
import com.fentaza.dm.http.bean.UiModules;
import com.fentaza.dm.http.bean.UiPageList;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.manager.DMPositionManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.NumbUtils;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.LastPrice;
import com.fentaza.dm.websocket.bean.Position;
import com.fentaza.dm.websocket.bean.QuoteItem;
import com.fentaza.dm.websocket.bean.RealtimePrice;
import com.fentaza.dm.websocket.bean.Uptrend;
import com.fentaza.dm.websocket.bean.UptrendResp;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.common.AppColor;
import com.fentaza.dmdemo.ui.view.AdView;
import com.fentaza.dmdemo.ui.view.EasyMinuteChartView;
import com.fentaza.dmdemo.utils.LinkUtils;
import com.fentaza.dmdemo.utils.OtherUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder maps ADD_TYPE and FOOT_TYPE
     * to their own holders and any other value to QuoteHolder.
     */
    private static final int BODY_TYPE = 0x2;
    private static final int ADD_TYPE = 0x3;
    private static final int FOOT_TYPE = 4;
    /**
     * Subscription of the one minute chart that is currently waiting for data; getMinutLineData
     * disposes it before it registers a new one, so at most one listener from this adapter is
     * active.
     */
    public Disposable uptrendRxbus;
    private ArrayList<GroupSymbol> productList = new ArrayList<>();
    /**
     * Rows actually displayed, one per symbol that has a simplified name; all positions,
     * showChartIndex and notify calls refer to indexes in this list.
     */
    private ArrayList<QuoteItem> quoteItemList = new ArrayList<>();
    private Activity mActivity;
    /**
     * Index in quoteItemList of the row whose chart is open, or -1 when no chart is open; only one
     * chart is open at a time.
     */
    public int showChartIndex = -1;
    private String quoteSource = "";
    /**
     * Public so callers can switch the order; the list is only reordered when updateSort runs
     * afterwards.
     */
    public int sortType = SORT_BY_DEFAULT;
    /**
     * SHOW_POINT shows change amounts in points and ranks rise and fall by points; SHOW_PRICE
     * shows raw amounts and ranks by percentage.
     */
    public int rfShowType = SHOW_PRICE;
    public static final int SORT_BY_DEFAULT=101;
    public static final int SORT_BY_RISE=102;
    public static final int SORT_BY_FALL=103;
    public static final int SHOW_POINT=201;
    public static final int SHOW_PRICE=202;

    /**
     * Builds the rows in the order given, with no sort; symbols whose simplified name is null are
     * skipped, and a null list leaves only the add and footer rows.
     */
    public ChooseAdapter(Activity activity, ArrayList<GroupSymbol> productList) {
        mActivity = activity;
        this.productList = productList;
        // Resolves the footer text once here; it is not read again when the symbols change.
        getQuoteSource();
        if (productList != null) {
            for (GroupSymbol item : productList) {
                QuoteItem quoteItem = new QuoteItem();
                quoteItem.setGroupSymbol(item);
                if (quoteItem.getGroupSymbol().getSimplified() != null)
                    this.quoteItemList.add(quoteItem);
            }
        }
    }

    /**
     * Replaces all rows, dropping every price received so far, and then sorts and redraws. The
     * open chart is forgotten because its index would point at a different symbol afterwards.
     */
    public void updateSymbols(ArrayList<GroupSymbol> productList) {
        this.productList = productList;
        quoteItemList.clear();
        showChartIndex = -1;
        if (productList != null) {
            for (GroupSymbol item : productList) {
                QuoteItem quoteItem = new QuoteItem();
                quoteItem.setGroupSymbol(item);
                if (quoteItem.getGroupSymbol().getSimplified() != null)
                    this.quoteItemList.add(quoteItem);
            }
        }
        updateSort();
    }

    /**
     * Sorts quoteItemList in place with the current sortType and rfShowType and redraws every row;
     * call it after changing either field.
     */
    public void updateSort() {
        Collections.sort(quoteItemList, new Comparator<QuoteItem>() {
            @Override
            public int compare(QuoteItem o1, QuoteItem o2) {
                if (sortType == SORT_BY_RISE) {
                    if(rfShowType==SHOW_PRICE){
                        // Highest percentage first. Items without a price keep the change percent
                        // they had before any price arrived.
                        return Double.compare(o2.getChangePercent(), o1.getChangePercent());
                    }else{

                        // One point is 10^-digits times pips_ratio. For example, digits 5 and
                        // pips_ratio 10 give 0.0001, so a change of 0.0025 ranks as 25 points.
                        // Dividing by each symbol's own point size makes symbols with different
                        // precision comparable.
                        double pips_1=Math.pow(0.1,o1.getGroupSymbol().getDigits())*o1.getGroupSymbol().getPips_ratio();
                        double pips_2=Math.pow(0.1,o2.getGroupSymbol().getDigits())*o2.getGroupSymbol().getPips_ratio();
                        return Double.compare(o2.getChangeAmount()/pips_2, o1.getChangeAmount()/pips_1);

                    }

                } else if (sortType == SORT_BY_FALL) {
                    if(rfShowType==SHOW_PRICE){
                        // Largest percentage fall first, which is ascending percentage, the
                        // reverse of the rise branch.
                        return Double.compare(o1.getChangePercent(), o2.getChangePercent());
                    }else{
                        double pips_1=Math.pow(0.1,o1.getGroupSymbol().getDigits())*o1.getGroupSymbol().getPips_ratio();
                        double pips_2=Math.pow(0.1,o2.getGroupSymbol().getDigits())*o2.getGroupSymbol().getPips_ratio();
                        return Double.compare(o1.getChangeAmount()/pips_1, o2.getChangeAmount()/pips_2);

                    }

                } else {
                    // Default order is descending by getSelfSymbolId, because o2 is compared to
                    // o1.
                    return o2.getGroupSymbol().getSelfSymbolId().compareTo(o1.getGroupSymbol().getSelfSymbolId());
                }
            }
        });
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One extra view type follows the quotes: a tap on the ADD_TYPE row leads to search, or to
        // login for a guest.
        if (viewType == ADD_TYPE) {
            return new AddHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_quote_add, parent, false));
        } else if (viewType == FOOT_TYPE) {
            return new FootHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_quote_foot, parent, false));
        } else {
            return new QuoteHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_quote_self, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With n quotes, positions 0 to n-1 are quotes, n is the add row and n+1 the footer. For
        // example, n=3 gives quotes at 0–2, add at 3 and footer at 4. An empty list gives add at 0
        // and footer at 1.
        if (position == quoteItemList.size()) {
            return ADD_TYPE;
        } else if (position == quoteItemList.size() + 1) {
            return FOOT_TYPE;
        } else {
            return BODY_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuoteHolder) {
            QuoteHolder hd = (QuoteHolder) holder;
            // Safe to index here because getItemViewType only gives BODY_TYPE for positions below
            // quoteItemList.size().
            QuoteItem item = quoteItemList.get(position);
            final GroupSymbol groupSymbol = item.getGroupSymbol();
            OtherUtils.setQuoteNameBySize(hd.tvName, groupSymbol.getSimplified());
            // A symbol with at least one open position gets a blue name; all others get black,
            // which also resets recycled views.
            if(isInPositions(groupSymbol.getId())){
                hd.tvName.setTextColor(mActivity.getResources().getColor(R.color.font_blue));
            }else{
                hd.tvName.setTextColor(mActivity.getResources().getColor(R.color.font_black));
            }
            StringBuilder shortName=new StringBuilder();

            // The second line starts with the code, or with the short name when the code is empty.
            if(!TextUtils.isEmpty(groupSymbol.getCode())){
                shortName.append(groupSymbol.getCode());
            }else{
                shortName.append(groupSymbol.getShort_name());
            }
            // For market ids 0, 1, 2, 9 and 11 the country code is added after two spaces when it
            // is present.
            if(groupSymbol.getMarket_id()==0||groupSymbol.getMarket_id()==1
                    ||groupSymbol.getMarket_id()==2||groupSymbol.getMarket_id()==9
                    ||groupSymbol.getMarket_id()==11){
                if(!TextUtils.isEmpty(groupSymbol.getCountry_code())) {
                    shortName.append("  ");
                    shortName.append(groupSymbol.getCountry_code());
                }
            }
            // Market ids 11, 8, 10, 12, 13, 14 and 15 add the market code, and every other id adds
            // the exchanger code. Id 11 can therefore get both a country and a market code.
            if(groupSymbol.getMarket_id()==11||groupSymbol.getMarket_id()==8
                    ||groupSymbol.getMarket_id()==10||groupSymbol.getMarket_id()==12
                    ||groupSymbol.getMarket_id()==13||groupSymbol.getMarket_id()==14
                    ||groupSymbol.getMarket_id()==15){
                if(!TextUtils.isEmpty(groupSymbol.getMarket_code())){
                    shortName.append("  ");
                    shortName.append(groupSymbol.getMarket_code());
                }
            }else{
                if(!TextUtils.isEmpty(groupSymbol.getExchanger_code())){
                    shortName.append("  ");
                    shortName.append(groupSymbol.getExchanger_code());
                }
            }

            hd.tvShortName.setText(shortName);
            // Until a price has arrived a row shows the layout's empty price fields, also when its
            // view is recycled from a row that had prices.
            if (item.isHasPrice()) {
                //spread
                double pips=Math.pow(0.1,groupSymbol.getDigits())*groupSymbol.getPips_ratio();
                // The spread in points uses the same point size as the comparator. With digits 5
                // and pips_ratio 10, buy 1.10025 and sell 1.10010 give 1.5 points. log10(10)=1, so
                // it is passed with one decimal place.
                double spreadPip = (item.getBuyPrice() - item.getSellPrice()) / pips;
                double spreadDigits=Math.log10(groupSymbol.getPips_ratio());

                hd.tvSpread.setText(NumbUtils.displayDouble(spreadPip,(int)spreadDigits));
                hd.tvSpread.setVisibility(View.GONE);
                //changeAmount
                if (item.getChangeAmount() > 0) {
                    hd.tvChangeAmount.setTextColor(AppColor.getRedColor());
                    hd.tvChangePercent.setTextColor(AppColor.getRedColor());
                    if(rfShowType==SHOW_POINT){
                        // In point mode the amount is divided by the point size and followed by
                        // the point string. With the example size 0.0001, a change of 0.0025 reads
                        // "+25" plus that string.
                        hd.tvChangeAmount.setText("+" + NumbUtils.displayDouble(item.getChangeAmount()/pips)+mActivity.getString(R.string.point));

                    }else{
                        hd.tvChangeAmount.setText("+" + NumbUtils.displayDouble(item.getChangeAmount(), groupSymbol.getDigits()));

                    }
                    // The change percent is stored as a fraction, so 0.004545 is multiplied to
                    // 0.4545 and passed with 2 to displayDouble.
                    hd.tvChangePercent.setText("+" + NumbUtils.displayDouble(item.getChangePercent() * 100, 2) + "%");
                } else {
                    if(rfShowType==SHOW_POINT){
                        hd.tvChangeAmount.setText(NumbUtils.displayDouble(item.getChangeAmount()/pips)+mActivity.getString(R.string.point));

                    }else{
                        hd.tvChangeAmount.setText(NumbUtils.displayDouble(item.getChangeAmount(), groupSymbol.getDigits()));

                    }
                    hd.tvChangePercent.setText(NumbUtils.displayDouble(item.getChangePercent() * 100, 2) + "%");
                    hd.tvChangeAmount.setTextColor(AppColor.getGreenColor());
                    hd.tvChangePercent.setTextColor(AppColor.getGreenColor());
                }
                // Box backgrounds follow the sign of the stored rise status: positive is red,
                // negative is green and zero is grey. Both boxes are set on every bind so recycled
                // views lose old colours.
                if (item.getBuyRiseStatus() > 0) {
                    hd.llBuy.setBackgroundResource(AppColor.getRedQuoteBg());
                } else if (item.getBuyRiseStatus() < 0) {
                    hd.llBuy.setBackgroundResource(AppColor.getGreenQuoteBg());
                } else {
                    hd.llBuy.setBackgroundResource(R.drawable.bg_corners_grey_3dp);
                }
                if (item.getSellRiseStatus() > 0) {
                    hd.llSell.setBackgroundResource(AppColor.getRedQuoteBg());
                } else if (item.getSellRiseStatus() < 0) {
                    hd.llSell.setBackgroundResource(AppColor.getGreenQuoteBg());
                } else {
                    hd.llSell.setBackgroundResource(R.drawable.bg_corners_grey_3dp);
                }
                hd.tvBuyPrice.setText(NumbUtils.displayDouble(item.getBuyPrice(), groupSymbol.getDigits()));
                hd.tvSellPrice.setText(NumbUtils.displayDouble(item.getSellPrice(), groupSymbol.getDigits()));
            } else {
                // The reset covers every field that the priced branch colours or fills, except
                // tvShortName and the spread.
                hd.tvChangeAmount.setText("");
                hd.tvChangePercent.setText("");
                hd.llBuy.setBackgroundResource(R.drawable.bg_corners_grey_3dp);
                hd.llSell.setBackgroundResource(R.drawable.bg_corners_grey_3dp);
                hd.tvBuyPrice.setText("--");
                hd.tvSellPrice.setText("--");
            }

            if ("uat".equalsIgnoreCase("null")) {
                hd.tvHighPrice.setVisibility(View.VISIBLE);
                hd.tvLowPrice.setVisibility(View.VISIBLE);
                hd.tvHighPrice.setText(NumbUtils.displayDouble(item.getHighPrice(), groupSymbol.getDigits()) + " " + mActivity.getString(R.string.high));
                hd.tvLowPrice.setText(mActivity.getString(R.string.low) + " " + NumbUtils.displayDouble(item.getLowPrice(), groupSymbol.getDigits()));
            } else {
                hd.tvHighPrice.setVisibility(View.GONE);
                hd.tvLowPrice.setVisibility(View.GONE);
            }
            // The chart's visibility is taken from the item, not the holder, so a recycled view
            // shows or hides it correctly. The chart data itself is only loaded when the thumbnail
            // is clicked.
            if (item.isShowChart()) {
                hd.minuteChartView.setVisibility(View.VISIBLE);
                hd.ivChartThumb.setSelected(true);
            } else {
                hd.minuteChartView.setVisibility(View.GONE);
                hd.ivChartThumb.setSelected(false);
            }
            // Guests are sent to login. Others open the order screen for this symbol, with 1 from
            // the buy box and 2 from the sell box.
            hd.llBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(DMLoginManager.getInstance().hasGuest()){
                        LinkUtils.linkToLoginActivity(mActivity);
                    }else {
                        LinkUtils.linkToOrderActivity(mActivity, groupSymbol.getId(), 1);
                    }
                }
            });
            hd.llSell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(DMLoginManager.getInstance().hasGuest()){
                        LinkUtils.linkToLoginActivity(mActivity);
                    }else {
                        LinkUtils.linkToOrderActivity(mActivity, groupSymbol.getId(), 2);
                    }
                }
            });
            // position is the one captured at bind time. The previously open row is closed and
            // redrawn first. A click on the row that was open only clears showChartIndex, so that
            // row is closed by the first step. Any other row is marked open and its views are
            // shown at once without a rebind.
            hd.ivChartThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showChartIndex >= 0) {
                        quoteItemList.get(showChartIndex).setShowChart(false);
                        notifyItemChanged(showChartIndex);
                    }
                    if (showChartIndex == position) {
                        showChartIndex = -1;
                    } else {
                        showChartIndex = position;
                        quoteItemList.get(showChartIndex).setShowChart(true);
                        hd.minuteChartView.setVisibility(View.VISIBLE);
                        hd.ivChartThumb.setSelected(true);
                        // Minute data is requested on each opening: a recycled chart view may hold
                        // another symbol's data.
                        getMinutLineData(hd.minuteChartView, groupSymbol.getId());
                    }
                }
            });
            // A tap anywhere else on the row opens the symbol's detail screen, for guests too.
            hd.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinkUtils.linkToSymbolDetailActivity(mActivity, groupSymbol.getId());
                }
            });

        } else if (holder instanceof AddHolder) {
            AddHolder hd = (AddHolder) holder;
            hd.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(DMLoginManager.getInstance().hasGuest()){
                        LinkUtils.linkToLoginActivity(mActivity);
                    }else {
                        LinkUtils.linkToSearchActivity(mActivity);
                    }
                }
            });
        } else if (holder instanceof FootHolder) {
            FootHolder hd = (FootHolder) holder;
            // quoteSource holds markup from the configuration, so it is rendered through
            // Html.fromHtml; it is empty when nothing matched.
            hd.tvQuoteSource.setText(Html.fromHtml(quoteSource));
            // Same page code and location that getQuoteSource looks up.
            hd.adView.addAds("SelfSymbolIndex", "bottom");
        }

    }


    @Override
    public int getItemCount() {
        // Always two more than the number of quotes, for the add row and the footer.
        return quoteItemList != null ? quoteItemList.size() + 2 : 2;
    }

    /**
     * Applies a price snapshot to every row whose symbol id equals a LastPrice code_id. Rows with
     * no match keep their old values. The whole list is redrawn but not re-sorted.
     */
    public void updateQuotePrice(ArrayList<LastPrice> lastPrices) {
        if (lastPrices == null || quoteItemList == null)
            return;
        for (int i = 0; i < quoteItemList.size(); i++) {
            for (LastPrice lastPrice : lastPrices) {
                if (lastPrice.getCode_id() == quoteItemList.get(i).getGroupSymbol().getId()) {
                    quoteItemList.get(i).setSellRiseStatus(lastPrice.getSell_price());
                    quoteItemList.get(i).setBuyRiseStatus(lastPrice.getBuy_price());
                    quoteItemList.get(i).setBuyPrice(lastPrice.getBuy_price());
                    quoteItemList.get(i).setSellPrice(lastPrice.getSell_price());
                    quoteItemList.get(i).setLowPrice(lastPrice.getLow_price());
                    quoteItemList.get(i).setHighPrice(lastPrice.getHigh_price());
                    // Yesterday's price is kept as lastPrice, and updateRealtimePrice later
                    // measures changes against it.
                    quoteItemList.get(i).setLastPrice(lastPrice.getYesterday_price());
                    quoteItemList.get(i).setCurPrice(lastPrice.getCur_price());
                    quoteItemList.get(i).setChangeAmount(lastPrice.getCur_price() - lastPrice.getYesterday_price());
                    quoteItemList.get(i).setHasPrice(true);
                    // The change percent is a fraction against yesterday's price. For example, cur
                    // 1.1050 and yesterday 1.1000 give 0.0050 and 0.004545. A yesterday price of
                    // zero or below leaves it 0, which avoids dividing by zero.
                    double percent=0;
                    if(lastPrice.getYesterday_price()>0){
                        percent=(lastPrice.getCur_price() - lastPrice.getYesterday_price())/ lastPrice.getYesterday_price();
                    }
                    quoteItemList.get(i).setChangePercent(percent);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * True when the position manager returns at least one position under the symbol id written as
     * a decimal string.
     */
    public boolean isInPositions(long symbol_id){
        ArrayList<Position> list= DMPositionManager.getInstance().getPositionsByName(symbol_id +"");
        if(list.size()>0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * The add row needs no view references; its click handler is set in onBindViewHolder.
     */
    class AddHolder extends RecyclerView.ViewHolder {
        public AddHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class FootHolder extends RecyclerView.ViewHolder {
        TextView tvQuoteSource;
        AdView adView;

        FootHolder(@NonNull View itemView) {
            super(itemView);
            tvQuoteSource = itemView.findViewById(R.id.tv_quote_source);
            // The footer's ad area, filled in onBindViewHolder for the same page and location as
            // the quote source text.
            adView = itemView.findViewById(R.id.adview_choosen);
        }
    }

    /**
     * Looks up the views of one quote row once per created view, so that binds only set values.
     */
    class QuoteHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvShortName;
        TextView tvChangePercent;
        TextView tvChangeAmount;
        ImageView ivChartThumb;
        LinearLayout llSell;
        TextView tvSellPrice;
        LinearLayout llBuy;
        TextView tvBuyPrice;
        EasyMinuteChartView minuteChartView;
        TextView tvHighPrice;
        TextView tvLowPrice;
        TextView tvSpread;

        public QuoteHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvShortName=itemView.findViewById(R.id.tv_name_en);
            tvChangePercent = itemView.findViewById(R.id.tv_change_percent);
            tvChangeAmount = itemView.findViewById(R.id.tv_change_amount);
            ivChartThumb = itemView.findViewById(R.id.iv_chart_thumb);
            llSell = itemView.findViewById(R.id.ll_sell);
            tvSellPrice = itemView.findViewById(R.id.tv_sell_price);
            llBuy = itemView.findViewById(R.id.ll_buy);
            tvBuyPrice = itemView.findViewById(R.id.tv_buy_price);
            minuteChartView = itemView.findViewById(R.id.minute_chart);
            tvHighPrice = itemView.findViewById(R.id.tv_high_pricec);
            tvLowPrice = itemView.findViewById(R.id.tv_low_pricec);
            tvSpread = itemView.findViewById(R.id.tv_spread);
        }
    }

    /**
     * Loads minute bars for code_id into the given chart view, which is the view of the row that
     * was clicked.
     */
    private void getMinutLineData( EasyMinuteChartView minuteChartView,long code_id) {
        final List<MinuteLineEntity> minuteData = new ArrayList<>();
        // The listener is registered before subscribeUptrend is called, so a reply has a receiver
        // waiting. Only the latest subscription is kept in uptrendRxbus; the one before is ended.
        if (uptrendRxbus != null) {
            uptrendRxbus.dispose();
        }
        // Replies are delivered on the main thread, so the chart can be updated directly inside
        // accept.
        uptrendRxbus = RxBus.getInstance().register("Uptrend", UptrendResp.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UptrendResp>() {
                    @Override
                    public void accept(UptrendResp data) throws Exception {
                        // Replies for other symbols are ignored, and this listener stays active
                        // until the next call disposes it. Entries from every matching reply are
                        // added to the same minuteData list.
                        if (data != null && data.getCode_id() == code_id) {
                          float yesterday_price=(float)data.getYesterday_price();
                            for (Uptrend uptrend : data.getUptrends()) {
                                MinuteLineEntity entity = new MinuteLineEntity();
                                entity.avg = (float) uptrend.getAverage_price();
                                entity.price = (float)uptrend.getClose_price();
                                // Uptrend times are in seconds, so they are multiplied by 1000L
                                // for the milliseconds that Date expects; the long literal keeps
                                // the product from overflowing int.
                                entity.time = new Date(uptrend.getTime() * 1000L);
                                minuteData.add(entity);
                            }
                            // With no bars, get(0) throws; the exception is caught and printed,
                            // and the chart keeps what it showed before. The first and last bars
                            // set the chart's time range.
                            try {
                                Date startTime = minuteData.get(0).getDate();
                                Date endTime = minuteData.get(minuteData.size() - 1).getDate();

                                minuteChartView.initData(minuteData, startTime, endTime,yesterday_price);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
        DMManager.getInstance().subscribeUptrend(code_id);
    }

    /**
     * Applies one live tick to every row with the tick's symbol id and redraws just those rows;
     * the order is not re-sorted.
     */
    public void updateRealtimePrice(RealtimePrice realtimePrice) {

        if (realtimePrice == null || quoteItemList == null)
            return;
        for (int i = 0; i < quoteItemList.size(); i++) {
            if (quoteItemList.get(i).getGroupSymbol().getId() == realtimePrice.getSym()) {
                // The bid (B1) becomes the sell price and the ask (A1) the buy price.
                quoteItemList.get(i).setSellRiseStatus(realtimePrice.getB1());
                quoteItemList.get(i).setBuyRiseStatus(realtimePrice.getA1());
                quoteItemList.get(i).setBuyPrice(realtimePrice.getA1());
                quoteItemList.get(i).setSellPrice(realtimePrice.getB1());
                quoteItemList.get(i).setCurPrice(realtimePrice.getCur());
                // The change is measured against the stored lastPrice from the last snapshot. For
                // example, stored 1.1000 and cur 1.1030 give 0.0030 and 0.002727. If the stored
                // value is not positive, the percent is set to 0.
                quoteItemList.get(i).setChangeAmount(realtimePrice.getCur() - quoteItemList.get(i).getLastPrice());
                quoteItemList.get(i).setHasPrice(true);
                double percent=0;
                if(quoteItemList.get(i).getLastPrice()>0){
                    percent=(realtimePrice.getCur() - quoteItemList.get(i).getLastPrice())/ quoteItemList.get(i).getLastPrice();
                }
                quoteItemList.get(i).setChangePercent(percent);
                notifyItemChanged(i);
            }
        }
    }


    /**
     * Searches the account's UI configuration for the "SelfSymbolIndex" page. Within it, it looks
     * at modules located at "bottom" whose getModuless is "UEditor". Any exception, such as a
     * missing list, is printed and leaves quoteSource as it was.
     */
    private void getQuoteSource() {
        try {
            ArrayList<UiPageList> uiPageLists = DMLoginManager.getInstance().accountProperties.getUiPageList();
            for (UiPageList uiPageList : uiPageLists) {
                if (uiPageList.getCode().equalsIgnoreCase("SelfSymbolIndex")) {
                    if (uiPageList.getUiModules() != null) {
                        for (UiModules uiModules : uiPageList.getUiModules()) {
                            if (uiModules.getUiComponent() != null && "bottom".equalsIgnoreCase(uiModules.getLocating())) {
                                if ("UEditor".equalsIgnoreCase(uiModules.getModuless())) {
                                    for (UiComponent uiComponent : uiModules.getUiComponent()) {
                                        // A "real" account takes components whose status contains
                                        // N or A; "demo" and "visitor" accounts take those
                                        // containing D. Each match overwrites quoteSource, so the
                                        // last matching component wins.
                                        if (DMLoginManager.getInstance().accountType.equalsIgnoreCase("real")
                                                && (uiComponent.getAccountStatus().contains("N")
                                                || uiComponent.getAccountStatus().contains("A"))) {
                                            quoteSource = uiComponent.getContent();

                                        } else if (DMLoginManager.getInstance().accountType.equalsIgnoreCase("demo")
                                                && uiComponent.getAccountStatus().contains("D")) {
                                            quoteSource = uiComponent.getContent();

                                        } else if (DMLoginManager.getInstance().accountType.equalsIgnoreCase("visitor")
                                                && uiComponent.getAccountStatus().contains("D")) {
                                            quoteSource = uiComponent.getContent();

                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
