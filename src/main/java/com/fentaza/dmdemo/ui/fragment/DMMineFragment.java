/*
 * Drives the account ("mine") screen: balance and margin text, guest or virtual-account zones, a
 * menu list, and links to login, registration, deposit, withdrawal, settings and web pages.
 * initViews sets up the list and needs the bound view fields to be set already. registerRxBus
 * subscribes to bus events that refresh the balance text, the list and the guest/virtual zones on
 * the main thread. Most click handlers only navigate through LinkUtils. Sign-out and the switch
 * button both show a loading dialog and then call DMManager.sendLogout.
 */
package com.fentaza.dmdemo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentaza.dm.http.DMHttpService;
import com.fentaza.dm.http.bean.UiComponent;
import com.fentaza.dm.http.bean.UrlInfo;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.manager.DMAssetsManager;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.NumbUtils;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.activity.DMContractUs;
import com.fentaza.dmdemo.ui.activity.DMMainActivity;
import com.fentaza.dmdemo.ui.adapter.DMMineAdapter;
import com.fentaza.dmdemo.ui.base.DMBaseFragment;
import com.fentaza.dmdemo.ui.view.AccountsSwitchView;
import com.fentaza.dmdemo.ui.view.ActionDialog;
import com.fentaza.dmdemo.utils.LinkUtils;
import com.fentaza.dmdemo.utils.OtherUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class DMMineFragment extends DMBaseFragment {
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.tv_margin_available)
    TextView tvMarginAvailable;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.ll_real_zone)
    LinearLayout llRealZone;
    @BindView(R.id.ll_demo_zone)
    LinearLayout llDemoZone;
    @BindView(R.id.ll_account_zone)
    LinearLayout llAccountZone;
    @BindView(R.id.ll_guest_zone)
    LinearLayout llGuestZone;
    @BindView(R.id.ll_virtual_zone)
    LinearLayout llVirtualZone;
    @BindView(R.id.as_view)
    AccountsSwitchView accountsSwitchView;
    @BindView(R.id.tv_sign_out)
    TextView signOut;
    @BindView(R.id.recycler_list)
    RecyclerView recyclerView;
    @BindView(R.id.rl_assets)
    RelativeLayout rlAssets;
    @BindView(R.id.tv_text1)
    TextView tvText1;
    @BindView(R.id.tv_text2)
    TextView tvText2;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.tv_virtual_numb)
    TextView tvVirtualNumb;

    private String approvalStatus = "0";
    /**
     * Created in initViews and null before that, which is why the refresh-list handler and
     * updateColor check it first.
     */
    DMMineAdapter adapter;

    @Override
    public int getResourceID() {
        return R.layout.fragment_dm_mine;
    }

    @Override
    public void initViews() {
        // Vertical list with item animations turned off, so notifyDataSetChanged redraws rows
        // without change animations.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DMMineAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        // Sets the zone visibility once from stored state; later changes arrive through the
        // virtual_login and virtual_logout events.
        updateVirtualViews();
    }

    /**
     * Exactly one of the two zones ends up visible: a null or empty stored number shows the guest
     * zone, any other value shows the virtual zone and writes that number into tvVirtualNumb.
     */
    private void updateVirtualViews() {
        String accNum = SpUtils.getInstance().getCurNumb();
        if (TextUtils.isEmpty(accNum)) {
            llVirtualZone.setVisibility(View.GONE);
            llGuestZone.setVisibility(View.VISIBLE);
        } else {
            llVirtualZone.setVisibility(View.VISIBLE);
            llGuestZone.setVisibility(View.GONE);
            tvVirtualNumb.setText(accNum);
        }
    }


    @Override
    public void initData() {
    }

    /**
     * Returns true at the first menu entry whose URL contains /mine/setting; an empty list gives
     * false.
     */
    private boolean hasSetting() {
        List<UiComponent> list = DMLoginManager.getInstance().getMineDataList();
        for (UiComponent uiC : list) {
            if (uiC.getUrl().contains("/mine/setting")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads free and balance straight from the DMAssetsManager singleton without refreshing them,
     * so callers needing fresh figures call updateAssets first, as the totalProfitLoss handler
     * does.
     */
    private void updateAssetsView() {
        tvMarginAvailable.setText(NumbUtils.displayDouble(DMAssetsManager.getInstance().free, 2));
        tvBalance.setText(NumbUtils.displayDouble(DMAssetsManager.getInstance().balance, 2));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void registerRxBus() {
        // Each handler touches views, so every subscription is moved to the main thread; each
        // Disposable is kept only by handing it to the base class's bindSubscription.
        Disposable totalPl = RxBus.getInstance().register("totalProfitLoss", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) throws Exception {
                        // The string payload is ignored; assets are recomputed before the text is
                        // redrawn.
                        DMAssetsManager.getInstance().updateAssets();
                        updateAssetsView();
                    }
                });
        bindSubscription(totalPl);


        Disposable refreshList = RxBus.getInstance().register("event_refresh_list_mine_page", Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean data) throws Exception {
                        // Covers an event arriving while the adapter has not been created yet.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        bindSubscription(refreshList);

        Disposable accountUpdate = RxBus.getInstance().register("AccountUpdateRet", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) throws Exception {
                        // Leaves the balance text unchanged while hasGuest reports true; unlike
                        // the totalProfitLoss handler, this one does not call updateAssets first.
                        if (!DMLoginManager.getInstance().hasGuest()) {
                            updateAssetsView();
                        }
                    }
                });
        bindSubscription(accountUpdate);

        Disposable virtualLogin = RxBus.getInstance().register("virtual_login", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) throws Exception {
                        // Login and logout of the virtual account both just re-read the stored
                        // number, so one method serves both events.
                        updateVirtualViews();
                    }
                });
        bindSubscription(virtualLogin);

        Disposable virtualOut = RxBus.getInstance().register("virtual_logout", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) throws Exception {
                        updateVirtualViews();
                    }
                });
        bindSubscription(virtualOut);
    }


    @OnClick(R.id.btn_switch_real)
    void swtichRealAcc(View view) {
        activity.showLoadingDialog();
        DMManager.getInstance().sendLogout();
    }

    @OnClick(R.id.rl_assets)
    void goAssets(View view) {
        LinkUtils.linkToAssetsActivity(activity);
    }

    @OnClick(R.id.tv_go_login)
    void goLogin(View view) {
        LinkUtils.linkToLoginActivity(activity);
    }

    @OnClick(R.id.tv_go_register)
    void goRegister(View view) {
        LinkUtils.linkToOpenAccountActivity(activity);
    }

    @OnClick(R.id.tv_deposit)
    void goDeposit(View view) {
        LinkUtils.linkToDeposit(activity);
    }

    @OnClick(R.id.ll_1)
    void goLL1(View view) {
        // Opens a web page whose address and title are fixed here instead of coming from the menu
        // data.
        LinkUtils.linkToWebPageActivity(activity, "http://www.broker.example/jgts/", "消息中心");
    }

    @OnClick(R.id.ll_4)
    void goLL4(View view) {
        // Started through the activity with request code 0, so any result goes to the hosting
        // activity's onActivityResult, not to this fragment.
        Intent intent = new Intent(activity, DMContractUs.class);
        activity.startActivityForResult(intent, 0);
    }

    @OnClick(R.id.ll_5)
    void goLL5(View view) {
        LinkUtils.linkToSettingsActivity(activity);
    }

    @OnClick({R.id.rl_status, R.id.tv_account_name})
    void goAccountInfo(View view) {
        // Returns early when isFastClick reports true, so quick repeated taps do not start
        // overlapping requests.
        if (OtherUtils.isFastClick()) return;
        activity.showLoadingDialog();
        // The page URL is fetched through DMHttpService on every click. Both callbacks dismiss the
        // loading dialog. Success opens that URL in a web page titled with personal_info, and
        // failure shows errorMsg as a short toast.
        DMHttpService.getAccountSelfInfo(new HttpCallBack<UrlInfo>() {
            @Override
            public void onSuccess(UrlInfo data) {
                activity.dismissLoadingDialog();
                LinkUtils.linkToWebPageActivity(activity, data.getUrl(),
                        activity.getString(R.string.personal_info));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                activity.dismissLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    @OnClick(R.id.tv_draw)
    void goDraw(View view) {
        LinkUtils.linkToWithdraw(activity);
    }

    @OnClick(R.id.tv_sign_out)
    void onSignOut(View view) {
        // Nothing happens unless the user confirms in the dialog.
        new ActionDialog(activity, getString(R.string.sign_out), new ActionDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // If activity is null at confirm time, the confirmation does nothing.
                if (activity != null) {
                    activity.showLoadingDialog();
                    String loginName = SpUtils.getInstance().getLoginName();
                    // Stores an empty password for the current login name and sets the static
                    // guest flag before asking for logout, so both are in place when the logout is
                    // handled.
                    SpUtils.getInstance().setLoginPassword(loginName, "");
                    DMMainActivity.isGuestLogin = true;
                    DMManager.getInstance().sendLogout();
                }
            }
        }).show();
    }

    /**
     * Redraws every list row; does nothing while adapter is still null.
     */
    public void updateColor() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShow() {
        DMLoginManager.getInstance().hasGuest();

        super.onShow();
    }
}
