/*
 * Runs a password reset as screens within one layout: the user picks phone or email, requests a
 * verification code, submits it, then enters and confirms a new password. currentChoce, set at
 * start and by the choice labels, decides which validation, hint and server call apply to the
 * shared etRealPhone input. getVerifyCode asks the server whether an account exists and only then
 * sends a code and starts the countdown tied to tvGetVerifyCode. nextStep checks the code and
 * swaps step 1 for step 2, and confirm resets the password and shows a success or failure panel.
 * Each screen change happens only inside an HttpCallBack, so it waits for the server reply.
 */
package com.fentaza.dmdemo.ui.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentaza.dm.http.DMHttpService;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.utils.CountDownTimerUtils;
import com.fentaza.dmdemo.utils.OtherUtils;
import com.fentaza.dmdemo.utils.PasswdStength;

public class DMForgetPasswordActivity extends DMBaseActivity {
    @BindView(R.id.et_real_phone)
    EditText etRealPhone;
    @BindView(R.id.et_real_verify_code)
    EditText etRealVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @BindView(R.id.ll_step1)
    LinearLayout llStep1;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_repeat_password)
    EditText etRepeatPassword;
    @BindView(R.id.ll_step2)
    LinearLayout llStep2;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.btn_next_step)
    Button btnNext;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.ll_success)
    LinearLayout llSuccess;
    @BindView(R.id.ll_fail)
    LinearLayout llFail;
    @BindView(R.id.ll_choice_zone)
    LinearLayout llChoiceZone;
    @BindView(R.id.tv_choice_phone)
    TextView tvChoicePhone;
    @BindView(R.id.tv_choice_email)
    TextView tvChoiceEmail;
    /**
     * Request type passed to both code-sending calls; not reassigned in the shown code.
     */
    String sendType = "forgot";
    /**
     * Holds "phone" or "email"; every reader compares it case-insensitively and treats anything
     * other than "phone" as email.
     */
    String currentChoce="phone";
    /**
     * Created in initViews and used by both send callbacks and onDestroy, so those rely on
     * initViews having run first.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_forget_passwd;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(getString(R.string.forget_password));

        // The helper is tied to tvGetVerifyCode with arguments 60000 and 1000; it is started only
        // after the server reports a code was sent.
        mCountDownTimerUtils = new CountDownTimerUtils(DMForgetPasswordActivity.this, tvGetVerifyCode, 60000, 1000);

        // Picks the starting mode: the choice row is made visible only when both modes are
        // allowed, email-only starts in email, and every other case (including neither allowed)
        // starts in phone. updateChoice then syncs icons and hint with that choice.
        if(DMLoginManager.getInstance().allowEmail() && DMLoginManager.getInstance().allowPhone()){
            currentChoce = "phone";
            llChoiceZone.setVisibility(View.VISIBLE);
        }else if(DMLoginManager.getInstance().allowEmail()){
            currentChoce = "email";
        }else{
            currentChoce = "phone";
        }
        updateChoice();
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Validates the identifier again instead of relying on getVerifyCode, since the field stays
     * editable after a code is requested. For example, in phone mode an empty field shows
     * input_phone and a value OtherUtils.isDigit rejects shows input_correct_phone, and no request
     * is sent.
     */
    @OnClick(R.id.btn_next_step)
    void nextStep(View view) {
        String phone = etRealPhone.getText().toString();
        if(currentChoce.equalsIgnoreCase("phone")){
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(getString(R.string.input_phone));
                return;
            }
            if (!OtherUtils.isDigit(phone)) {
                ToastUtils.showShort(getString(R.string.input_correct_phone));
                return;
            }
        }else{
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(getString(R.string.input_email));
                return;
            }
            if (!OtherUtils.isEmail(phone)) {
                ToastUtils.showShort(getString(R.string.input_correct_email));
                return;
            }
        }


        String checkCode = etRealVerifyCode.getText().toString();
        if (TextUtils.isEmpty(checkCode)) {
            ToastUtils.showShort(getString(R.string.verify_code_cannot_empty));
            return;
        }
        // The loading dialog is dismissed in both callbacks; on failure the user stays on step 1
        // with the server's message shown.
        showLoadingDialog();
        DMHttpService.checkResetPwd(phone, "real", checkCode, new HttpCallBack<Object>() {

            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                // Hides step 1 and its button and reveals the password fields, tips and confirm
                // button. The step-1 fields keep their text because confirm reads them again.
                llStep1.setVisibility(View.GONE);
                btnNext.setVisibility(View.GONE);
                llStep2.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
                dismissLoadingDialog();

            }
        });

    }

    /**
     * Serves both choice labels; any view other than tv_choice_phone selects email.
     */
    @OnClick({R.id.tv_choice_phone,R.id.tv_choice_email})
    void choiceEmail(View view) {
        if(view.getId() == R.id.tv_choice_phone){
            currentChoce = "phone";
        }else{
            currentChoce = "email";
        }
        updateChoice();
    }

    /**
     * setCompoundDrawables draws with whatever bounds a drawable carries, so each icon first gets
     * bounds from its minimum size; only the left slot is set. The hint on etRealPhone switches so
     * it prompts for the chosen identifier.
     */
    private void updateChoice(){
        Drawable selete = getResources().getDrawable(R.mipmap.ic_radio_check);
        selete.setBounds(0, 0, selete.getMinimumWidth(), selete.getMinimumHeight());
        Drawable unSelete = getResources().getDrawable(R.mipmap.ic_radio_uncheck);
        unSelete.setBounds(0, 0, unSelete.getMinimumWidth(), unSelete.getMinimumHeight());
        if(currentChoce.equalsIgnoreCase("phone")){
            tvChoicePhone.setCompoundDrawables(selete,null,null,null);
            tvChoiceEmail.setCompoundDrawables(unSelete,null,null,null);
            etRealPhone.setHint(R.string.input_phone);
        }else{
            tvChoiceEmail.setCompoundDrawables(selete,null,null,null);
            tvChoicePhone.setCompoundDrawables(unSelete,null,null,null);
            etRealPhone.setHint(R.string.input_email);
        }
    }

    /**
     * Reads the identifier and code from the hidden step-1 fields, then checks in order: empty
     * password, mismatch, then PasswdStength.isPassword. For example, "abc123" against "abc124"
     * stops at password_not_same before the strength check runs.
     */
    @OnClick(R.id.btn_confirm)
    void confirm(View view) {
        String phone = etRealPhone.getText().toString();
        String checkCode = etRealVerifyCode.getText().toString();
        String newPasswd = etNewPassword.getText().toString();
        String repeatPasswd = etRepeatPassword.getText().toString();
        if (TextUtils.isEmpty(newPasswd)) {
            ToastUtils.showShort(getString(R.string.new_password_cannot_empty));
            return;
        }
        if (!repeatPasswd.equals(newPasswd)) {
            ToastUtils.showShort(getString(R.string.password_not_same));
            return;
        }
        if (!PasswdStength.isPassword(newPasswd)) {
            ToastUtils.showShort(getString(R.string.password_format_error));
            return;
        }
        showLoadingDialog();
        // Either reply ends step 2: success reveals llSuccess, failure reveals llFail. The failure
        // panel's try-again button goes to goLogin, which closes the activity rather than
        // returning to a step.
        DMHttpService.resetPwd(phone, "real", checkCode, newPasswd, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                llStep2.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                llSuccess.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                llStep2.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                llFail.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Bound to both result buttons; finishing the activity is its only action.
     */
    @OnClick({R.id.btn_try_again, R.id.btn_go_login})
    void goLogin() {
        finish();

    }

    /**
     * Validates the identifier for the current mode, then asks the server whether an account uses
     * it. Only a true answer sends a code; false shows no_account_info, and a failed check shows
     * the server's message. phone is final so the callbacks can read it.
     */
    @OnClick(R.id.tv_get_verify_code)
    void getVerifyCode() {
        final String phone = etRealPhone.getText().toString();
        if(currentChoce.equalsIgnoreCase("phone")){
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(getString(R.string.input_phone));
                return;
            }
            if (!OtherUtils.isDigit(phone)) {
                ToastUtils.showShort(getString(R.string.input_correct_phone));
                return;
            }
            DMHttpService.checkMobileExsit(phone, new HttpCallBack<Boolean>() {

                @Override
                public void onSuccess(Boolean data) {
                    if(data.booleanValue()){
                        sendVerfyCodePhone(phone);
                    }else {
                        ToastUtils.showShort(getString(R.string.no_account_info));
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    ToastUtils.showShort(errorMsg);
                }
            });
        }else{
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(getString(R.string.input_email));
                return;
            }
            if (!OtherUtils.isEmail(phone)) {
                ToastUtils.showShort(getString(R.string.input_correct_email));
                return;
            }
            DMHttpService.checkEmailExsit(phone, new HttpCallBack<Boolean>() {

                @Override
                public void onSuccess(Boolean data) {
                    if(data.booleanValue()){
                        sendVerfyCodeEmail(phone);
                    }else {
                        ToastUtils.showShort(getString(R.string.no_account_info));
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    ToastUtils.showShort(errorMsg);
                }
            });
        }

    }

    /**
     * Requests a code for the phone with sendType. The countdown starts only on success, so a
     * failed send just shows the server's message and leaves the countdown unstarted.
     */
    public void sendVerfyCodePhone(String phone) {
        DMHttpService.sendVerifyCode(sendType, phone, new HttpCallBack<String>() {

            @Override
            public void onSuccess(String data) {
                mCountDownTimerUtils.start();
                ToastUtils.showShort(getString(R.string.verify_code_send_success));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * Email counterpart of sendVerfyCodePhone, with the same countdown and message handling.
     */
    public void sendVerfyCodeEmail(String email) {
        DMHttpService.sendVerifyCodeEmail(sendType, email, new HttpCallBack<String>() {

            @Override
            public void onSuccess(String data) {
                mCountDownTimerUtils.start();
                ToastUtils.showShort(getString(R.string.verify_code_send_success));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown before teardown so it stops driving tvGetVerifyCode once the
        // activity is gone.
        mCountDownTimerUtils.cancel();
        super.onDestroy();
    }

}
