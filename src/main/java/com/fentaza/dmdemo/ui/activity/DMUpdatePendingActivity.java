/*
 * Reuses the order form of DMOrderActivity to edit an existing pending order. loadOrder fills the
 * shared fields from the order found by "order_id" in DMPendingManager; initViews hides the type
 * and volume sections, locks the direction and pre-fills the inputs. submit sends the new price,
 * stop loss, take profit and expiry through DMManager.updateOrder. The sending flag set in submit
 * gates the OrderUpdateRet handler, which closes the screen on the reply for this order; refusals
 * of "OrderUpdate" go through registerRefused.
 */
package com.fentaza.dmdemo.ui.activity;

import android.view.View;

import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.manager.DMPendingManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.websocket.bean.OrderAdd;
import com.fentaza.dm.websocket.bean.SymbolOrder;
import com.fentaza.dmdemo.R;
import com.fentaza.dm.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 修改挂单：extra "order_id"；新价格、止盈止损、有效期 → DMManager.updateOrder，OrderUpdateRet 后返回。
 */
public class DMUpdatePendingActivity extends DMOrderActivity {
    private OrderAdd order;

    @Override
    protected boolean loadOrder() {
        SymbolOrder so = DMPendingManager.getInstance().getOrderById(getIntent().getLongExtra("order_id", 0));
        // A missing order or symbol returns false and leaves order null, which initViews checks.
        if (so == null || so.getGroupSymbol() == null) return false;
        order = so.getOrder();
        groupSymbol = so.getGroupSymbol();
        direction = order.getDirection();
        // orderType is fixed to 2 for every order edited here.
        orderType = 2;
        // Any expire type other than 2 is shown as 1, so the form only ever holds one of these two
        // values.
        expireType = order.getExpireType() == 2 ? 2 : 1;
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        // order is null when loadOrder found nothing; the edits below would dereference it.
        if (order == null) return;
        setTitle(getString(R.string.tr_update_pending));
        findViewById(R.id.ll_order_type).setVisibility(View.GONE);
        findViewById(R.id.ll_volume).setVisibility(View.GONE);
        // The direction rows stay visible but no longer react to taps, so the order's direction
        // cannot change.
        llSell.setClickable(false);
        llBuy.setClickable(false);
        // request_volume divided by contract size gives lots: 200000 with a contract size of
        // 100000 shows 2.
        subVolume.setNumber(order.getRequest_volume() / groupSymbol.getContract_size());
        subPrice.setNumber(order.getRequest_price());
        // A value of 0 or less counts as unset and leaves that input as the base form set it.
        if (order.getTakeProfit() > 0) stpTakeProfit.setNumber(order.getTakeProfit());
        if (order.getStopLoss() > 0) stpStopLoss.setNumber(order.getStopLoss());
    }

    @Override
    protected void setDirection(int d) {
        super.setDirection(d);
        // The commit button reads confirm in place of the label the base form sets for the
        // direction.
        btnCommit.setText(R.string.confirm);
    }

    @Override
    protected void registerOrderEvents() {
        bindSubscription(RxBus.getInstance().register("OrderUpdateRet", SymbolOrder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SymbolOrder>() {
                    @Override
                    public void accept(SymbolOrder so) throws Exception {
                        // A reply is ignored unless this screen is waiting for one and it carries
                        // the edited order's id, so replies for other orders never close it.
                        if (!sending || so.getOrder().getId() != order.getId()) return;
                        sending = false;
                        dismissLoadingDialog();
                        ToastUtils.showShort(R.string.tr_update_success);
                        finish();
                    }
                }));
        registerRefused("OrderUpdate");
    }

    @Override
    protected void submit() {
        // checkSend from the base form decides whether the inputs may be sent; nothing is sent or
        // shown otherwise.
        if (!checkSend()) return;
        sending = true;
        showLoadingDialog();
        DMManager.getInstance().updateOrder(order.getId(), subPrice.getNumber(), takeStopValue(stpStopLoss),
                takeStopValue(stpTakeProfit), expireType);
    }
}
