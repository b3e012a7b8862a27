/*
 * Takes the old, new and repeated password, checks them locally and sends the change through
 * DMHttpService.updatePasswd. A TextWatcher on the new-password field recolors three level labels
 * as the user types, based on PasswdStength.getPasswordLevel. On success, the saved password for
 * the current login name is blanked, AppActivities finishes its activities, and the login screen
 * opens. The @BindView fields and the @OnClick method are filled in and wired by the matching
 * ViewBinder.
 */
package com.fentaza.dmdemo.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentaza.dm.base.AppActivities;
import com.fentaza.dm.http.DMHttpService;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.utils.LinkUtils;
import com.fentaza.dmdemo.utils.PasswdStength;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * DMUpdatePasswordActivity
 * <p>description:
 * 修改密码
 * <p>
 * Change-password screen: live strength meter, input checks, server update, then back to login
 * with the saved password cleared.
 */

public class DMUpdatePasswordActivity extends DMBaseActivity {

    /**
     * The fields are package-private because the binder in this package assigns them directly.
     */
    @BindView(R.id.et_old_password)
    EditText etOldPasswd;

    @BindView(R.id.et_new_password)
    EditText etNewPasswd;

    @BindView(R.id.et_repeat_password)
    EditText etRepeatPasswd;

    /**
     * Together with tvMiduim and tvStrong, this forms the strength meter, in which at most one
     * label is highlighted at a time.
     */
    @BindView(R.id.tv_level_weak)
    TextView tvWeak;

    @BindView(R.id.tv_level_miduim)
    TextView tvMiduim;

    @BindView(R.id.tv_level_strong)
    TextView tvStrong;

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_update_password;
    }

    @Override
    public void initViews() {
        super.initViews();

        setTitle(getString(R.string.update_password));

        etNewPasswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                String password = editable.toString();

                // Clearing the field greys all three labels, so the meter does not keep showing
                // the last typed level.
                if (TextUtils.isEmpty(password)) {
                    tvWeak.setBackgroundResource(R.drawable.bg_corners_general_2dp);
                    tvMiduim.setBackgroundResource(R.drawable.bg_corners_general_2dp);
                    tvStrong.setBackgroundResource(R.drawable.bg_corners_general_2dp);

                    tvWeak.setTextColor(getResources().getColor(R.color.font_hint));
                    tvMiduim.setTextColor(getResources().getColor(R.color.font_hint));
                    tvStrong.setTextColor(getResources().getColor(R.color.font_hint));
                } else {
                    // Level 1 fills the weak label red, 2 the medium label yellow and 3 the strong
                    // label green, each with white text while the other two are greyed. Any other
                    // value matches no case and leaves the previous coloring.
                    switch (PasswdStength.getPasswordLevel(editable.toString())) {
                        case 1:
                            tvWeak.setBackgroundResource(R.drawable.bg_corners_red_2dp);
                            tvMiduim.setBackgroundResource(R.drawable.bg_corners_general_2dp);
                            tvStrong.setBackgroundResource(R.drawable.bg_corners_general_2dp);

                            tvWeak.setTextColor(getResources().getColor(R.color.white));
                            tvMiduim.setTextColor(getResources().getColor(R.color.font_hint));
                            tvStrong.setTextColor(getResources().getColor(R.color.font_hint));
                            break;
                        case 2:
                            tvWeak.setBackgroundResource(R.drawable.bg_corners_general_2dp);
                            tvMiduim.setBackgroundResource(R.drawable.bg_corners_yellow_2dp);
                            tvStrong.setBackgroundResource(R.drawable.bg_corners_general_2dp);

                            tvWeak.setTextColor(getResources().getColor(R.color.font_hint));
                            tvMiduim.setTextColor(getResources().getColor(R.color.white));
                            tvStrong.setTextColor(getResources().getColor(R.color.font_hint));

                            break;
                        case 3:
                            tvWeak.setBackgroundResource(R.drawable.bg_corners_general_2dp);
                            tvMiduim.setBackgroundResource(R.drawable.bg_corners_general_2dp);
                            tvStrong.setBackgroundResource(R.drawable.bg_corners_green_2dp);

                            tvWeak.setTextColor(getResources().getColor(R.color.font_hint));
                            tvMiduim.setTextColor(getResources().getColor(R.color.font_hint));
                            tvStrong.setTextColor(getResources().getColor(R.color.white));

                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 初始化RxBus
     */
    @Override
    public void registerRxBus() {

        super.registerRxBus();
        // When a Login_suc event arrives, it shows the success toast and opens the main screen.
        Disposable loginSucRxBus = RxBus.getInstance().register("Login_suc", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String str) throws Exception {
                        dismissLoadingDialog();
                        ToastUtils.showShort(getString(R.string.update_passwd_success));
                        LinkUtils.linkToMainActivity(DMUpdatePasswordActivity.this);
                    }
                });
        bindSubscription(loginSucRxBus);
    }

    @OnClick(R.id.btn_commit)
    void updatePasswd(View view) {
        // Checks run in this order: match, then emptiness, then format. For example, new "abc"
        // with repeat "abd" reports the mismatch even when the old field is empty. Two empty new
        // fields pass the match check and get the emptiness message.
        final String oldPasswd = etOldPasswd.getText().toString();
        String newPasswd = etNewPasswd.getText().toString();
        String repeatPasswd = etRepeatPasswd.getText().toString();

        if (!newPasswd.equals(repeatPasswd)) {
            ToastUtils.showShort(getString(R.string.repeat_password_demand));
            return;
        }

        if (TextUtils.isEmpty(oldPasswd) || TextUtils.isEmpty(newPasswd)) {
            ToastUtils.showShort(getString(R.string.old_password_demand));
            return;
        }

        // A new password that PasswdStength.isPassword rejects stops here, before any request is
        // sent.
        if(!PasswdStength.isPassword(newPasswd)) {
            ToastUtils.showShort(getString(R.string.password_format_error));
            return;
        }

        DMHttpService.updatePasswd(oldPasswd, newPasswd, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                String loginName = SpUtils.getInstance().getLoginName();
                // 清除保存的密码
                SpUtils.getInstance().setLoginPassword(loginName, "");
                ToastUtils.showShort(getString(R.string.update_passwd_success));
               // Finishes the activities held by AppActivities, then starts the login screen from
               // this activity's context.
               AppActivities.getSingleton().finishAllActivities();
                LinkUtils.linkToLoginActivity(DMUpdatePasswordActivity.this);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // The server's error message is shown as it is, and the fields are left filled so
                // the user can correct them and resubmit.
                ToastUtils.showShort(errorMsg);
            }
        });

    }
}
