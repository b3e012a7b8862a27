/*
 * Shows the confirmation screen after an order is placed. initViews reads a symbol id and an
 * OrderAdd from the launching intent and resolves the symbol through DMManager. It then fills the
 * price, volume, direction, take-profit, stop-loss and validity fields, formatting prices with the
 * symbol's digit count; if either lookup fails, the screen closes with a toast. Next it adds the
 * symbol to the user's self list when it is not already there, and it loads top and bottom ads.
 * The two buttons either go back or finish with result code 502.
 */
package com.fentaza.dmdemo.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.chengang.library.TickView;
import com.fentaza.dm.http.DMHttpService;
import com.fentaza.dm.http.bean.SelfSymbol;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.utils.NumbUtils;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.OrderAdd;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.ui.common.AppColor;
import com.fentaza.dmdemo.ui.statusbar.StatusBarUtil;
import com.fentaza.dmdemo.ui.view.AdView;

public class DMResultOrderActivity extends DMBaseActivity {
    @BindView(R.id.tv_symbol_name)
    TextView tvSymbolName;
    @BindView(R.id.tv_symbol_name_en)
    TextView tvSymbolNameEn;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_direction)
    TextView tvDirection;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.tv_add_self_tips)
    TextView tvAddSelfTips;
    @BindView(R.id.tv_take_profit)
    TextView tvTakeProfit;
    @BindView(R.id.tv_date_validity)
    TextView tvDateValidity;
    @BindView(R.id.tv_stop_loss)
    TextView tvStopLoss;
    @BindView(R.id.ad_view_top)
    AdView adViewTop;
    @BindView(R.id.ad_view_bottom)
    AdView adViewBottom;
    @BindView(R.id.tick_view_accent)
    TickView tickViewAccent;
    /**
     * Both are set in initViews from the intent, and the rest of initViews relies on them being
     * non-null.
     */
    OrderAdd orderAdd;
    GroupSymbol groupSymbol;


    @Override
    public int getResourceID() {
        return R.layout.activity_dm_result_order;
    }

    @Override
    public void initViews() {
        super.initViews();
        StatusBarUtil.updateStatusBar(this, getResources().getColor(R.color.bg_general), true);
        // A missing extra gives id 0, which is passed to the lookup like any other id.
        long symbolId = getIntent().getLongExtra("symbol_id", 0);
        groupSymbol = DMManager.getInstance().getGroupSymbolBySymbolId(symbolId);
        orderAdd = (OrderAdd) getIntent().getSerializableExtra("orderAdd");
        // finish does not stop this method, so the return is what keeps the code below from
        // dereferencing a null symbol or order.
        if (groupSymbol == null || orderAdd == null) {
            finish();
            ToastUtils.showShort(R.string.symbol_error);
            return;
        }
        tvSymbolName.setText(groupSymbol.getSimplified());
        // Prefer the symbol's code as the secondary name, and fall back to its short name when the
        // code is null or empty.
        if (!TextUtils.isEmpty(groupSymbol.getCode()))
            tvSymbolNameEn.setText(groupSymbol.getCode());
        else
            tvSymbolNameEn.setText(groupSymbol.getShort_name());
        tvOrderPrice.setText(NumbUtils.displayDouble(orderAdd.getRequest_price(), groupSymbol.getDigits()));
        // Volume is shown in hands: the requested volume divided by the contract size. For
        // example, 200 with a contract size of 100 gives 2, followed by the hands label.
        tvVolume.setText(NumbUtils.displayDouble(orderAdd.getRequest_volume() / groupSymbol.getContract_size()) + getString(R.string.hands));
        // Direction 1 is a buy shown in the red color; any other value is a sell shown in green.
        tvDirection.setText(orderAdd.getDirection() == 1 ? R.string.buy : R.string.sell);
        tvDirection.setTextColor(orderAdd.getDirection() == 1 ? AppColor.getRedColor(): AppColor.getGreenColor());
        // A zero or negative take-profit means none was set, so the not-set label is shown in a
        // separate color instead of a price.
        if (orderAdd.getTakeProfit() > 0) {
            tvTakeProfit.setText(NumbUtils.displayDouble(orderAdd.getTakeProfit(), groupSymbol.getDigits()));
        } else {
            tvTakeProfit.setText(getString(R.string.not_set));
            tvTakeProfit.setTextColor(getResources().getColor(R.color.font_drak));
        }
        // Same rule for stop loss: only positive values are formatted with the symbol's digits.
        if (orderAdd.getStopLoss() > 0) {
            tvStopLoss.setText(NumbUtils.displayDouble(orderAdd.getStopLoss(), groupSymbol.getDigits()));
        } else {
            tvStopLoss.setText(getString(R.string.not_set));
            tvStopLoss.setTextColor(getResources().getColor(R.color.font_drak));
        }
        // Expire type 1 shows the day validity label; every other value shows the week label.
        tvDateValidity.setText(orderAdd.getExpireType() == 1 ? R.string.day_avariable : R.string.week_avariable);
        boolean hasSelf = false;
        // Symbols are matched by id alone, and the loop stops at the first match.
        for (GroupSymbol self : DMManager.getInstance().selfSymbols) {
            if (self.getId() == groupSymbol.getId()) {
                hasSelf = true;
                break;
            }
        }
        //收藏品种操作
        if (!hasSelf)
            DMHttpService.addSelfSymbol(String.valueOf(groupSymbol.getId()), new HttpCallBack<SelfSymbol>() {
                // The tip becomes visible only after the server accepts the add, and then
                // getSelfSymbols is called on the manager; a failure shows the server's message
                // and leaves the tip hidden.
                @Override
                public void onSuccess(SelfSymbol selfSymbol) {
                    tvAddSelfTips.setVisibility(View.VISIBLE);
                    DMManager.getInstance().getSelfSymbols();
                }

                @Override
                public void onFailure(String code, String msg) {
                    ToastUtils.showShort(msg);
                }
            });


        adViewTop.addAds("OrderSuccess", "top");
        adViewBottom.addAds("OrderSuccess", "bottom");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether focus is gained or lost, and sets the tick view
        // checked each time.
        tickViewAccent.setChecked(true);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @OnClick(R.id.btn_continue_open)
    void onContinueOpen() {
        // Leaves the screen the same way the back key does, with no result set here.
        onBackPressed();
    }

    @OnClick(R.id.tv_detail)
    void onDetail() {
        // Result code 502 lets the launching screen tell a detail request apart from a plain
        // return.
        setResult(502);
        finish();
    }
}
