/*
 * Runs the sign-in screen. initViews loads saved login names and passwords from SpUtils and wires
 * the account field to a suggestion pop-up and password autofill. It also picks the account hint
 * and the empty-field warning from the account kinds DMLoginManager allows. onLogin, reached from
 * the login button or the keyboard's done key, checks the inputs and hands them to
 * VirtualLoginManager, while registerRxBus listens for Login_suc and Login_Fail events to leave
 * for the main screen or show the error. The pop-up has to be created before associateLoginName
 * runs, because that method uses mPopWindows without a null check.
 */
package com.fentaza.dmdemo.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentaza.dm.common.Logger;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.CommonTextWatcher;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.utils.StringUtils;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dm.virtuallogin.VirtualLoginManager;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.ui.statusbar.StatusBarUtil;
import com.fentaza.dmdemo.ui.view.CustomDialog2;
import com.fentaza.dmdemo.ui.view.LoginPopWindow;
import com.fentaza.dmdemo.utils.LinkUtils;
import com.fentaza.dmdemo.utils.OtherUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class DMLoginActivity extends DMBaseActivity {
    @BindView(R.id.et_passwd)
    EditText etPasswd;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.pass_checkbox)
    CheckBox passCheck;
    @BindView(R.id.cb_passwd_hide_show)
    CheckBox cbPasswdHideShow;
    boolean hasClickLogin = false;
    private LoginPopWindow mPopWindows;
    /**
     * Message shown by onLogin when the account field is empty; initViews picks it to match the
     * allowed account kinds.
     */
    private String emptyWarning;

    /**
     * Saved login names offered as suggestions; reloaded after a suggestion is deleted so later
     * filtering sees the current list.
     */
    private ArrayList<String> mLoginList;

    private String mCurName = "";
    private String mPassword = "";

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_login;
    }

    @Override
    public void initViews() {
        StatusBarUtil.updateStatusBar(this, getResources().getColor(R.color.bg_general), true);
        View vBack = findViewById(R.id.iv_back);
        if (vBack != null) {
            vBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        // The list has to be loaded before initPopWindow, which hands mLoginList to the pop-up;
        // the saved password is looked up by the saved name.
        this.mLoginList = SpUtils.getInstance().getLoginList();
        this.mCurName = SpUtils.getInstance().getLoginName();
        this.mPassword = SpUtils.getInstance().getLoginPassword(this.mCurName);
        // The handler receives the watcher's focus and text events for the account field, so
        // suggestions and password autofill follow each edit.
        CommonTextWatcher.bind(etPhone, R.id.clear_phone, new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // MSG_EMPTY, MSG_UNFOCUS and MSG_CLEAR only hide the pop-up. MSG_CHANGED re-filters
                // the list and also refills the password. MSG_FOCUS only re-filters.
                switch (msg.what) {
                    case CommonTextWatcher.MSG_EMPTY:
                    case CommonTextWatcher.MSG_UNFOCUS:
                    case CommonTextWatcher.MSG_CLEAR: {
                        hiddenPop();
                    }
                    break;
                    case CommonTextWatcher.MSG_CHANGED: {
                        // Re-filters suggestions on every change, then decides the password box
                        // from whether the full input equals a saved name.
                        String input = etPhone.getText().toString();
                        associateLoginName(input);
                        // Only an exact match fills the password. For example, with 13800 saved,
                        // typing 138 clears the password box, and typing 13800 fills the password
                        // stored for it.
                        if (StringUtils.isHasStrInArray(input, mLoginList)) {
                            String loginPass = SpUtils.getInstance().getListPassword(input);
                            etPasswd.setText(loginPass);

                            // The cursor moves to the end only when a non-empty password came
                            // back.
                            if (loginPass != null && loginPass.length() > 0) {
                                etPasswd.setSelection(loginPass.length());
                            }
                        } else {
                            etPasswd.setText("");
                        }
                    }
                    break;
                    // Gaining focus re-filters so the pop-up reappears with names matching what is
                    // already typed.
                    case CommonTextWatcher.MSG_FOCUS: {
                        String inputName = etPhone.getText().toString();
                        associateLoginName(inputName);
                    }
                    break;
                }
            }
        });
        CommonTextWatcher.bind(etPasswd, R.id.clear_password);
        // The keyboard's done key runs the same checks as the login button, and returning true
        // consumes the action; other actions fall through to default handling.
        etPasswd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Logger.i("点击手机虚拟键盘上登录按钮，用户登录操作！！！hasTourist = false");
                    onLogin(null);
                    return true;
                }
                return false;
            }
        });
        cbPasswdHideShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it; the cursor is
                // then put back at the end so typing continues after the last character.
                if (isChecked) {
                    etPasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etPasswd.setSelection(etPasswd.getText().toString().length());
            }
        });
        cbPasswdHideShow.setChecked(false);
        //设置浮窗
        initPopWindow();

        // When both kinds are allowed the field asks for phone or email, and when only email is
        // allowed it asks for email. Any other setting, phone only included, falls back to phone.
        if (DMLoginManager.getInstance().allowEmail() && DMLoginManager.getInstance().allowPhone()) {
            etPhone.setHint(R.string.phone_or_email);
            emptyWarning = getString(R.string.input_phone_email);
        } else if (DMLoginManager.getInstance().allowEmail()) {
            etPhone.setHint(R.string.email);
            emptyWarning = getString(R.string.input_email);
        } else {
            etPhone.setHint(R.string.phone_numb);
            emptyWarning = getString(R.string.input_phone);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    //在登录界面将登录用户名与浮窗数据联动
    private void associateLoginName(String input) {
        // Does nothing when no names are saved. Otherwise it keeps names that contain the input
        // but differ from it, so an exact match is not suggested back. With 13800, 138 and 2138
        // saved, input 138 leaves 13800 and 2138; empty input leaves every non-null, non-empty
        // name.
        if (mLoginList != null && mLoginList.size() > 0) {
            ArrayList<String> tempList = new ArrayList<String>();
            for (int i = 0; i < mLoginList.size(); i++) {
                if (mLoginList.get(i) != null && !input.equals(mLoginList.get(i))
                        && mLoginList.get(i).contains(input)) {
                    tempList.add(mLoginList.get(i));
                }
            }
            //把浮窗的数据替换成过滤后的
            mPopWindows.replaceData(tempList);
            // The pop-up is shown after every filter, even when no name matched.
            mPopWindows.show();
        }
    }

    //初始化弹出浮窗
    private void initPopWindow() {
        // The pop-up is anchored to the account row and starts with the full saved list.
        mPopWindows = new LoginPopWindow(this, findViewById(R.id.username_layout), mLoginList,
                new LoginPopWindow.PopItemClick() {
                    @Override
                    public void onPopItemClick(String item) {
                        //把密码选项添加到登录名称中
                        if (etPhone != null && item != null) {
                            etPhone.setText(item);

                            if (etPhone.length() > 0) {
                                etPhone.setSelection(item.length());
                            }
                        }

                        //同时选择对应的密码
                        String loginPass = SpUtils.getInstance().getListPassword(item);
                        etPasswd.setText(loginPass);
                        if (loginPass != null && loginPass.length() > 0) {
                            etPasswd.setSelection(loginPass.length());
                        }
                    }

                    @Override
                    public void onDeleteItem(String item) {
                        // 删除一条历史登录记录后，如果当前登录有选中记录，则清空密码输入框
                        if (item.equals(etPhone.getText().toString())) {
                            etPhone.setText("");
                            etPasswd.setText("");
                        }
                        // Reloads from storage so later filtering no longer offers the deleted
                        // name.
                        mLoginList = SpUtils.getInstance().getLoginList();
                    }
                });
    }

    //隐藏显示用户名数据
    private void hiddenPop() {
        // Hides only when the pop-up is showing, so repeated empty, unfocus or clear events have
        // no effect.
        if (mPopWindows != null && mPopWindows.hasShowing()) {
            mPopWindows.hidden();
        }
    }

    //展示浮窗
    private void showPop() {
        if (mPopWindows != null) {
            mPopWindows.show();
        }
    }

    //替换
    private void replacePopData(ArrayList<String> list) {
        if (mPopWindows != null) {
            mPopWindows.replaceData(list);
        }
    }

    @Override
    public void registerRxBus() {
        // observeOn moves handling to the main thread, which the dialog and navigation calls need;
        // each subscription is handed to bindSubscription from DMBaseActivity.
        Disposable loginSucRxBus = RxBus.getInstance().register("Login_suc", String.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        dismissLoadingDialog();
                        LinkUtils.linkToMainActivity(DMLoginActivity.this);
                        finish();
                    }
                });
        bindSubscription(loginSucRxBus);
        Disposable loginFailRxBus = RxBus.getInstance().register("Login_Fail", String.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull final String errorMsg) throws Exception {
                        dismissLoadingDialog();
                        // An error whose text contains the connect_cs label gets a second button
                        // that opens customer service; any other error gets a single confirm
                        // button.
                        if (errorMsg.contains(getString(R.string.connect_cs))) {
                            new CustomDialog2.Builder(DMLoginActivity.this)
                                    .setTitles(getString(R.string.tips))
                                    .setContent(errorMsg)
                                    .setNegativeButton(getString(R.string.confirm))
                                    .setPositiveButton(getString(R.string.connect_cs),
                                            new CustomDialog2.OnPositiveListener() {
                                                @Override
                                                public void onPositve() {
                                                    LinkUtils.linkToCsActivity(DMLoginActivity.this);
                                                }
                                            })
                                    .show();
                        } else {
                            new CustomDialog2.Builder(DMLoginActivity.this)
                                    .setTitles(getString(R.string.tips))
                                    .setContent(errorMsg)
                                    .setPositiveButton(getString(R.string.confirm))
                                    .show();
                        }
                    }
                });
        bindSubscription(loginFailRxBus);
    }

    /**
     * Checks run in this order: account not empty, password not empty, then, only when both phone
     * and email are allowed, that the account is an email or all digits. The first failure shows a
     * dialog and stops. view is not read, which lets the keyboard action pass null.
     */
    @OnClick(R.id.btn_login)
    void onLogin(View view) {
        //登录
        final String userName = etPhone.getText().toString();
        String passwd = etPasswd.getText().toString();

        if (TextUtils.isEmpty(userName)) {
            new CustomDialog2.Builder(this)
                    .setTitles(getString(R.string.tips))
                    .setContent(emptyWarning)
                    .setPositiveButton(getString(R.string.ok))
                    .show();
            return;
        }
        if (TextUtils.isEmpty(passwd)) {
            new CustomDialog2.Builder(this)
                    .setTitles(getString(R.string.tips))
                    .setContent(getString(R.string.input_password))
                    .setPositiveButton(getString(R.string.ok))
                    .show();
            return;
        }
        if (DMLoginManager.getInstance().allowPhone() && DMLoginManager.getInstance().allowEmail() &&
                !OtherUtils.isEmail(userName) && !OtherUtils.isDigit(userName)) {
            new CustomDialog2.Builder(this)
                    .setTitles(getString(R.string.tips))
                    .setContent(getString(R.string.input_correct_phone_email))
                    .setPositiveButton(getString(R.string.ok))
                    .show();
            return;
        }
        // The loading dialog stays up on success because finish closes the screen; on failure it
        // is dismissed and the error is shown as a toast.
        showLoadingDialog();
        VirtualLoginManager.getInstance().virtualLogin(userName, passwd, new VirtualLoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                // Stores the account as the current number, then announces it on RxBus as
                // virtual_login before closing.
                SpUtils.getInstance().setCurNumb(userName);
                RxBus.getInstance().post("virtual_login", userName);
                finish();
            }

            @Override
            public void onFailure(String errMsg) {
                dismissLoadingDialog();
                ToastUtils.showShort(errMsg);
            }
        });
    }

    /**
     * Customer service, account opening and password recovery each just open their screen through
     * LinkUtils.
     */
    @OnClick(R.id.tv_cs)
    void onCs(View view) {
        LinkUtils.linkToCsActivity(this);
    }

    @OnClick(R.id.tv_go_register)
    void onGoRegister(View view) {
        LinkUtils.linkToOpenAccountActivity(this);
    }

    @OnClick(R.id.tv_go_password)
    void onGoPassword(View view) {
        LinkUtils.linkToForgetPassword(this);
    }
}
