/*
 * Checks the phone and both password fields, then registers through VirtualLoginManager with a
 * loading dialog shown. On success it stores the phone as the current number, posts it on RxBus
 * under "virtual_login" and closes. On failure it hides the dialog and shows the message the
 * callback received.
 */
package com.fentaza.dmdemo.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dm.virtuallogin.VirtualLoginManager;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.utils.OtherUtils;
import com.fentaza.dmdemo.utils.PasswdStength;

/**
 * Registers a virtual account (phone and password) and signs in with it, as DMLoginActivity does.
 */
public class DMRegisterActivity extends DMBaseActivity {
    private EditText etPhone;
    private EditText etPasswd;
    private EditText etRepeat;

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_register;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(getString(R.string.mine_register));
        etPhone = findViewById(R.id.et_phone);
        etPasswd = findViewById(R.id.et_passwd);
        etRepeat = findViewById(R.id.et_repeat_password);
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegister();
            }
        });
    }

    private void onRegister() {
        // final because the success callback reads it later.
        final String phone = etPhone.getText().toString();
        String passwd = etPasswd.getText().toString();
        // Checks run in order; the first failure is toasted.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(getString(R.string.input_phone));
            return;
        }
        // The phone must be non-empty and pass OtherUtils.isDigit. No length rule is applied here.
        if (!OtherUtils.isDigit(phone)) {
            ToastUtils.showShort(getString(R.string.input_correct_phone));
            return;
        }
        if (TextUtils.isEmpty(passwd)) {
            ToastUtils.showShort(getString(R.string.input_password));
            return;
        }
        // The repeat check comes before the strength check, so differing entries always get the
        // mismatch message first.
        if (!passwd.equals(etRepeat.getText().toString())) {
            ToastUtils.showShort(getString(R.string.password_not_same));
            return;
        }
        if (!PasswdStength.isPassword(passwd)) {
            ToastUtils.showShort(getString(R.string.password_format_error));
            return;
        }
        showLoadingDialog();
        VirtualLoginManager.getInstance().virtualRegister(phone, passwd, new VirtualLoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showShort(getString(R.string.mine_register_success));
                // The stored number and the "virtual_login" post carry the same phone that was
                // registered.
                SpUtils.getInstance().setCurNumb(phone);
                RxBus.getInstance().post("virtual_login", phone);
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                // Only the failure path hides the dialog, because the screen stays open for
                // another try.
                dismissLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }
        });
    }
}
