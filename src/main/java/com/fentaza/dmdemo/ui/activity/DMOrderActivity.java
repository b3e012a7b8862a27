/*
 * Builds and submits one order for one symbol. The intent supplies the symbol id and the side. The
 * user picks market or pending, a lot count, and for pending orders a price and an expiry, plus
 * optional take-profit and stop-loss. Every control ends in setDirection, setOrderType,
 * setExpireType or updateTakeStop, which keep the quote labels and both take/stop views in step
 * with the current side, price and lots. submit builds an OrderAdd, raises the sending flag and
 * hands the request to DMManager. The answer arrives later over RxBus, either "OrderAddRet" or a
 * refusal under "OrderAdd", and the flag lets only the first of them act.
 */
package com.fentaza.dmdemo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentaza.dm.http.JsonUtils;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.NumbUtils;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dm.websocket.QuoteClient;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.OrderAdd;
import com.fentaza.dm.websocket.bean.QuotePrice;
import com.fentaza.dm.websocket.bean.RealtimePrice;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.ui.common.AppColor;
import com.fentaza.dmdemo.ui.view.SubAddView;
import com.fentaza.dmdemo.ui.view.SubAddViewTakeStop;
import com.fentaza.dmdemo.utils.LinkUtils;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 下单：extras "symbolId"、"direction"(1 买 2 卖)。市价单或挂单（价格、当日/本周有效），手数×合约大小，
 * 止盈止损用 SubAddViewTakeStop。OrderAddRet 打开结果页，被拒 (RxBus "OrderAdd") 提示服务器的说明。
 */
public class DMOrderActivity extends DMBaseActivity {
    /**
     * Resolved in loadOrder. It is null when initViews returned early, and registerRxBus checks
     * for that case.
     */
    protected GroupSymbol groupSymbol;
    /**
     * 1 means buy and 2 means sell. marketPrice, the panel colours and the commit label all read
     * this value.
     */
    protected int direction = 1;
    protected int orderType = 1; // 1 市价 2 挂单
    protected int expireType = 1; // 1 当日 2 本周
    /**
     * True from submit until the first result or refusal arrives. Both handlers drop events while
     * it is false, so a push with no request outstanding changes nothing.
     */
    protected boolean sending;
    /**
     * The last request sent. onOrderAdded falls back to it when the reply cannot be turned into an
     * OrderAdd.
     */
    private OrderAdd orderAdd;
    /**
     * Set only on the pending path of onOrderAdded and otherwise left at 0. onActivityResult does
     * nothing while it is 0.
     */
    private long pendingOrderId; // 挂单结果页之下等待它的回答

    protected TextView tvSellPrice, tvBuyPrice, tvMarket, tvPending, tvDay, tvWeek, tvVolumeTips;
    protected View llSell, llBuy, llPending;
    protected SubAddView subPrice, subVolume;
    protected SubAddViewTakeStop stpTakeProfit, stpStopLoss;
    protected Button btnCommit;

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_order;
    }

    /**
     * 读取品种与方向，失败返回 false
     */
    protected boolean loadOrder() {
        // A missing "symbolId" extra reads as 0 and a missing "direction" as 1 (buy). The result
        // is false only when the manager knows no symbol for that id.
        groupSymbol = DMManager.getInstance().getGroupSymbolBySymbolId(getIntent().getLongExtra("symbolId", 0));
        direction = getIntent().getIntExtra("direction", 1);
        return groupSymbol != null;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Guests go to login and this screen closes before any view is looked up, so every view
        // field stays null.
        if (DMLoginManager.getInstance().hasGuest()) {
            LinkUtils.linkToLoginActivity(this);
            finish();
            return;
        }
        if (!loadOrder()) {
            finish();
            ToastUtils.showShort(R.string.symbol_error);
            return;
        }
        setTitle(groupSymbol.getSimplified());
        tvSellPrice = findViewById(R.id.tv_sell_price);
        tvBuyPrice = findViewById(R.id.tv_buy_price);
        tvMarket = findViewById(R.id.tv_market);
        tvPending = findViewById(R.id.tv_pending);
        tvDay = findViewById(R.id.tv_day);
        tvWeek = findViewById(R.id.tv_week);
        tvVolumeTips = findViewById(R.id.tv_volume_tips);
        llSell = findViewById(R.id.ll_sell);
        llBuy = findViewById(R.id.ll_buy);
        llPending = findViewById(R.id.ll_pending);
        subPrice = findViewById(R.id.sub_price);
        subVolume = findViewById(R.id.sub_volume);
        stpTakeProfit = findViewById(R.id.stp_take_profit);
        stpStopLoss = findViewById(R.id.stp_stop_loss);
        btnCommit = findViewById(R.id.btn_commit);

        // Volume is stored in contract units but edited in lots, so each limit is divided by the
        // contract size. For example, a minimum of 1000 with a contract size of 100000 gives 0.01
        // lots.
        int digit = groupSymbol.getDigits();
        double cs = groupSymbol.getContract_size();
        double minLots = groupSymbol.getVolumes_min() / cs;
        subVolume.setTitle(getString(R.string.lbl_volume));
        subVolume.setSubTitle(NumbUtils.displayDouble(minLots) + " ~ " + NumbUtils.displayDouble(groupSymbol.getVolumes_max() / cs));
        subVolume.setDigit(2);
        // The step is the symbol's volume step in lots. When the symbol reports no positive step,
        // the minimum lot size is used instead.
        subVolume.setStep(groupSymbol.getVolumes_step() > 0 ? groupSymbol.getVolumes_step() / cs : minLots);
        subVolume.setRang(groupSymbol.getVolumes_max() / cs, minLots);
        subVolume.setDefaultValue(minLots);
        subVolume.setNumber(minLots);
        subPrice.setTitle(getString(R.string.lbl_pending_price));
        subPrice.setDigit(digit);
        // One unit of the last shown digit, times the pips ratio. For example, 5 digits and a
        // ratio of 10 give 0.00001 × 10 = 0.0001.
        subPrice.setStep(Math.pow(0.1, digit) * groupSymbol.getPips_ratio());
        initTakeStop(stpTakeProfit, SubAddViewTakeStop.TYPE_TAKE_PROFIT, R.string.lbl_take_profit);
        initTakeStop(stpStopLoss, SubAddViewTakeStop.TYPE_STOP_LOSS, R.string.lbl_stop_loss);

        llSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDirection(2);
            }
        });
        llBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDirection(1);
            }
        });
        tvMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOrderType(1);
            }
        });
        tvPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOrderType(2);
            }
        });
        tvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpireType(1);
            }
        });
        tvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpireType(2);
            }
        });
        // One listener serves both the volume and the price editors, because either change alters
        // what the take/stop views need.
        SubAddView.OnNumberChangeListener change = new SubAddView.OnNumberChangeListener() {
            @Override
            public void onTextChange(double numb) {
                updateTakeStop();
            }
        };
        subVolume.setOnNumberChangeListener(change);
        subPrice.setOnNumberChangeListener(change);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Direction goes last so that its updatePrices call fills the quotes and the price default
        // once every view is set up. setOrderType already reads the direction field that loadOrder
        // assigned.
        setExpireType(expireType);
        setOrderType(orderType);
        setDirection(direction);
    }

    /**
     * Both views start in the not-set state. takeStopValue reads an empty input as 0, so nothing
     * is sent for an untouched view.
     */
    private void initTakeStop(SubAddViewTakeStop view, int type, int title) {
        view.setDigit(groupSymbol.getDigits());
        view.setGroupSymbol(groupSymbol);
        view.setType(type);
        view.setTitle(getString(title));
        view.setNotSet();
    }

    @Override
    public void registerRxBus() {
        // groupSymbol is null when initViews gave up, and then nothing is subscribed.
        if (groupSymbol == null) return;
        bindSubscription(RxBus.getInstance().register("ProductRealTimePrice", RealtimePrice.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RealtimePrice>() {
                    @Override
                    public void accept(RealtimePrice price) throws Exception {
                        // Only ticks for this symbol cause a redraw. The prices themselves are
                        // read from quotePriceList, not from the event.
                        if (price.getSym() == groupSymbol.getId()) updatePrices();
                    }
                }));
        registerOrderEvents();
    }

    /**
     * The result comes under "OrderAddRet" and a refusal under the request's own code, "OrderAdd".
     * The method is protected so a subclass can listen for other codes.
     */
    protected void registerOrderEvents() {
        bindSubscription(RxBus.getInstance().register("OrderAddRet", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String info) throws Exception {
                        onOrderAdded(info);
                    }
                }));
        registerRefused("OrderAdd");
    }

    /**
     * 请求被拒：QuoteClient 以请求的 msg_code 推送服务器的说明
     */
    protected void registerRefused(String msgCode) {
        bindSubscription(RxBus.getInstance().register(msgCode, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String remark) throws Exception {
                        // Same guard as onOrderAdded: only the first answer to an outstanding
                        // request clears the flag and the dialog.
                        if (!sending) return;
                        sending = false;
                        dismissLoadingDialog();
                        ToastUtils.showShort(remark);
                    }
                }));
    }

    /**
     * The method starts from the sent request. If parsing throws or yields null, the result
     * screens get that request instead, with commission 0.
     */
    private void onOrderAdded(String info) {
        if (!sending) return;
        sending = false;
        dismissLoadingDialog();
        OrderAdd ret = orderAdd;
        double commission = 0;
        try {
            ret = JsonUtils.fromJson(info, OrderAdd.class);
            // Commission is read straight from the raw JSON and defaults to 0 when the key is
            // absent.
            commission = new JSONObject(info).optDouble("commission", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == null) ret = orderAdd;
        // A market order (1) opens the open-result screen and closes this one. A pending order
        // keeps its id and stays underneath the order-result screen until it returns.
        if (orderType == 1) {
            LinkUtils.linkToOpenResultActivity(this, groupSymbol.getId(), ret, commission);
            finish();
        } else {
            pendingOrderId = ret.getId();
            LinkUtils.linkToOrderResultActivity(this, groupSymbol.getId(), ret);
        }
    }

    /**
     * 挂单结果页：502 查看详情打开该挂单，其余回到品种详情
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before a pending order was placed are ignored. Code 502 opens that
        // order's detail screen, and any other code just closes this screen.
        super.onActivityResult(requestCode, resultCode, data);
        if (pendingOrderId == 0) return;
        if (resultCode == 502) LinkUtils.linkToPengdingDetailActivity(this, pendingOrderId);
        finish();
    }

    /**
     * Buy (1) gets the red quote background and sell (2) the green one, with the other panel grey.
     * updatePrices follows because marketPrice depends on the side.
     */
    protected void setDirection(int d) {
        direction = d;
        llBuy.setBackgroundResource(d == 1 ? AppColor.getRedQuoteBg() : R.drawable.bg_corners_grey_3dp);
        llSell.setBackgroundResource(d == 2 ? AppColor.getGreenQuoteBg() : R.drawable.bg_corners_grey_3dp);
        btnCommit.setText(d == 1 ? R.string.buy : R.string.sell);
        updatePrices();
    }

    protected void setOrderType(int type) {
        orderType = type;
        tvMarket.setSelected(type == 1);
        tvPending.setSelected(type == 2);
        llPending.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        // The pending price is pre-filled only when switching to pending, the field is empty and a
        // quote exists, so a typed price is kept.
        if (type == 2 && TextUtils.isEmpty(subPrice.etNumb.getText()) && marketPrice() > 0) {
            subPrice.setNumber(marketPrice());
        }
        updateTakeStop();
    }

    protected void setExpireType(int type) {
        expireType = type;
        tvDay.setSelected(type == 1);
        tvWeek.setSelected(type == 2);
    }

    /**
     * 成交方向的市价：买按买价 (ask)，卖按卖价 (bid)
     */
    protected double marketPrice() {
        // Returns 0 when no quote has arrived yet, and checkSend rejects that as "price does not
        // exist".
        QuotePrice q = DMManager.getInstance().quotePriceList.get(groupSymbol.getId());
        return q == null ? 0 : direction == 1 ? q.getBuy_price() : q.getSell_price();
    }

    /**
     * A market order uses the live quote at the moment of reading. A pending order uses whatever
     * is in the price editor.
     */
    protected double orderPrice() {
        return orderType == 1 ? marketPrice() : subPrice.getNumber();
    }

    protected void updatePrices() {
        QuotePrice q = DMManager.getInstance().quotePriceList.get(groupSymbol.getId());
        if (q != null) {
            tvSellPrice.setText(NumbUtils.displayDouble(q.getSell_price(), groupSymbol.getDigits()));
            tvBuyPrice.setText(NumbUtils.displayDouble(q.getBuy_price(), groupSymbol.getDigits()));
            // On every tick, the price editor's default value follows the current side's market
            // price.
            subPrice.setDefaultValue(marketPrice());
        }
        updateTakeStop();
    }

    /**
     * Shows lots × contract size, e.g. 0.5 × 100000 = 50000 units. It then gives each take/stop
     * view the lots, side and order price, in that order.
     */
    protected void updateTakeStop() {
        double lots = subVolume.getNumber();
        tvVolumeTips.setText("= " + NumbUtils.displayDouble(lots * groupSymbol.getContract_size()) + " " + getString(R.string.tr_contract_unit));
        for (SubAddViewTakeStop view : new SubAddViewTakeStop[]{stpTakeProfit, stpStopLoss}) {
            view.updateVolume(lots);
            view.updateDirection(direction);
            view.updatePrice(orderPrice());
        }
    }

    /**
     * 未填为 0（不设置）；超出范围时标红，仍交由服务器判断
     */
    protected double takeStopValue(SubAddViewTakeStop view) {
        // An empty input returns 0 without touching the error mark. Otherwise the red mark
        // reflects whether the value lies outside the view's mMin..mMax, and the value is returned
        // either way.
        if (TextUtils.isEmpty(view.subAddView.etNumb.getText())) return 0;
        double value = view.getNumber();
        view.setError(value < view.mMin || value > view.mMax);
        return value;
    }

    protected boolean checkSend() {
        // The connection is checked before the price, so only one toast shows even when both fail.
        if (QuoteClient.getInstance().status != QuoteClient.WsStatus.CONNECT_SUCCESS) {
            ToastUtils.showShort(R.string.net_error);
            return false;
        }
        if (orderPrice() <= 0) {
            ToastUtils.showShort(R.string.price_not_exsit);
            return false;
        }
        return true;
    }

    protected void submit() {
        double lots = subVolume.getNumber();
        // The volume error mark is updated before any other check, and it is cleared once the lots
        // are positive.
        subVolume.setError(lots <= 0);
        if (lots <= 0 || !checkSend()) return;
        orderAdd = new OrderAdd();
        orderAdd.setSymbol(groupSymbol.getId());
        orderAdd.setDirection(direction);
        orderAdd.setOrder_type(orderType);
        orderAdd.setExpireType(expireType);
        orderAdd.setRequest_price(orderPrice());
        // Lots are converted back to contract units, e.g. 0.5 × 100000 = 50000.
        orderAdd.setRequest_volume(lots * groupSymbol.getContract_size());
        orderAdd.setTakeProfit(takeStopValue(stpTakeProfit));
        orderAdd.setStopLoss(takeStopValue(stpStopLoss));
        // From here the loading dialog stays until the result or refusal handler clears the flag.
        sending = true;
        showLoadingDialog();
        DMManager.getInstance().sendOrder(orderAdd);
    }
}
