/*
 * Runs the settings screen. It shows or hides account actions depending on whether a current
 * account number is stored, shows the rise/fall color scheme and the version, and routes each
 * row's click to a dialog or another screen. Sign-out and color changes are announced to the rest
 * of the app through RxBus events. The screen also listens for a logout result and a network error
 * event, closing itself or dismissing its loading dialog in response. The color scheme lives in
 * DMConfig.COLOR_STATUS, where 2 means red rise, green fall and any other value means the
 * opposite.
 */
package com.fentaza.dmdemo.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.http.DMHttpService;
import com.fentaza.dm.http.bean.UpdateInfoResp;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.ui.view.ActionDialog;
import com.fentaza.dmdemo.ui.view.CustomDialog2;
import com.fentaza.dmdemo.ui.view.ListDialog;
import com.fentaza.dmdemo.utils.LinkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class DMSettingsActivity extends DMBaseActivity {

    @BindView(R.id.ll_update_password)
    LinearLayout llUpdatePasswd;
    @BindView(R.id.tv_sign_out)
    TextView tvSignOut;
    @BindView(R.id.tv_color_status)
    TextView tvColorStatus;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_settings;
    }

    @Override
    public void initViews() {
        super.initViews();

        setTitle(getString(R.string.setting));
        // An empty stored account number is taken as no signed-in user, so the password and
        // sign-out entries are hidden; otherwise they are shown.
        if (TextUtils.isEmpty(SpUtils.getInstance().getCurNumb())) {
            llUpdatePasswd.setVisibility(View.GONE);
            tvSignOut.setVisibility(View.GONE);
        } else {
            llUpdatePasswd.setVisibility(View.VISIBLE);
            tvSignOut.setVisibility(View.VISIBLE);
        }
        // Same mapping as everywhere in this class: status 2 picks the red-rise label, any other
        // value the green-rise label.
        String colorStatus = DMConfig.COLOR_STATUS == 2 ? getString(R.string.red_rise_green_fall) : getString(R.string.green_rise_red_fall);
        tvColorStatus.setText(colorStatus);
        tvVersion.setText("V 2.2.0");
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void registerRxBus() {
        // Events are observed on the main thread because the handlers touch dialogs and finish the
        // activity; each disposable is handed to the base class through bindSubscription.
        Disposable logoutSucRxBus = RxBus.getInstance().register("UserLogoutRet", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        dismissLoadingDialog();
                        finish();
                    }
                });
        bindSubscription(logoutSucRxBus);

        // A Throwable posted under key 0001 shows the network error toast and clears any loading
        // dialog, such as the one shown while a color change is sent.
        Disposable netErrorRxBus = RxBus.getInstance().register("0001", Throwable.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(R.string.dm_net_error);
                        dismissLoadingDialog();
                    }
                });
        bindSubscription(netErrorRxBus);
    }

    @OnClick(R.id.tv_sign_out)
    void onSignOut(View v) {
        new ActionDialog(this, getString(R.string.sign_out), new ActionDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The loading dialog appears first, and the sign-out steps run 200 ms later on a
                // Handler tied to this thread's looper.
                DMSettingsActivity.this.showLoadingDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the stored number makes initViews hide the account rows the
                        // next time settings opens, and virtual_logout tells other listeners the
                        // user signed out before this screen closes.
                        SpUtils.getInstance().setCurNumb("");
                        RxBus.getInstance().post("virtual_logout", "");
                        finish();
                    }
                },200);
            }
        }).show();
    }

    @OnClick(R.id.ll_close_setting)
    void onCloseSetting(View v) {
        LinkUtils.linkToCloseSettingActivity(this);
    }

    @OnClick(R.id.ll_privacy)
    void onPrivacy(View v) {
        //隐私
        Intent intent = new Intent(this, DMPrivacyActivity.class);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.ll_user_agreement)
    void onUserAgreement(View v) {
        //用户协议
        Intent intent = new Intent(this, DMUserAgreementActivity.class);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.ll_clear_cache)
    void onClearCache(View v) {
        //清除缓存
        CustomDialog2.Builder builder = new CustomDialog2.Builder(this);
        // Asks for confirmation in a two-button dialog; only the positive button has a callback,
        // and it shows a success toast.
        builder
                .setContent("您确定要清除系统缓存吗？")
                .setNegativeButton("取消")
                .setPositiveButton("确定", new CustomDialog2.OnPositiveListener() {
                    @Override
                    public void onPositve() {
                        ToastUtils.showShort("清除缓存成功！");
                    }
                }).show();
    }

    @OnClick(R.id.ll_update_password)
    void goUpdatePasswd(View v) {
        LinkUtils.linkToUpdatePassword(this);
    }

    @OnClick(R.id.ll_change_color)
    void goChangeColor(View v) {
        // List order fixes the mapping: position 0 is red rise, green fall (status 2), and
        // position 1 is green rise, red fall (status 1).
        ArrayList<String> strs = new ArrayList<>();
        strs.add(getString(R.string.red_rise_green_fall));
        strs.add(getString(R.string.green_rise_red_fall));
        // The current scheme is passed as the selected entry; for example, status 2 preselects the
        // first item.
        new ListDialog(this, strs, DMConfig.COLOR_STATUS == 2 ? strs.get(0) : strs.get(1),
                new ListDialog.OnListSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        // For example, picking position 1 gives type 1, and position 0 gives type
                        // 2.
                        final int type = position == 0 ? 2 : 1;

                        // A guest's choice is stored only locally: it is saved through SpUtils,
                        // applied to DMConfig at once, broadcast as color_changed, and the label
                        // is refreshed.
                        if (DMLoginManager.getInstance().hasGuest()) {
                            SpUtils.getInstance().setColorType(type);
                            DMConfig.COLOR_STATUS = type;
                            RxBus.getInstance().post("color_changed", "color changed");
                            String colorStatus = DMConfig.COLOR_STATUS == 2 ? getString(R.string.red_rise_green_fall) : getString(R.string.green_rise_red_fall);
                            tvColorStatus.setText(colorStatus);
                        } else {
                            // For a signed-in user the choice is sent to the server, and nothing
                            // changes locally until the server replies.
                            DMSettingsActivity.this.showLoadingDialog();
                            DMHttpService.updateConfigInfo(type, new HttpCallBack<UpdateInfoResp>() {
                                @Override
                                public void onSuccess(UpdateInfoResp updateInfoResp) {
                                    dismissLoadingDialog();
                                    // The type returned by the server is applied rather than the
                                    // requested one, so the label shows what the server accepted.
                                    DMConfig.COLOR_STATUS = updateInfoResp.getType();
                                    RxBus.getInstance().post("color_changed", "color changed");
                                    String colorStatus = DMConfig.COLOR_STATUS == 2 ? getString(R.string.red_rise_green_fall) : getString(R.string.green_rise_red_fall);
                                    tvColorStatus.setText(colorStatus);
                                }

                                @Override
                                public void onFailure(String code, String msg) {
                                    // On failure COLOR_STATUS and the label keep their old value;
                                    // only the message is shown.
                                    dismissLoadingDialog();
                                    ToastUtils.showShort(msg);
                                }
                            });
                        }

                    }

                    // Cancelling keeps the current scheme, and nothing is done.
                    @Override
                    public void onCancel() {
                    }
                });
    }

}
