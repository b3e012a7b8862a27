/*
 * Runs the account login flow as a lazily created singleton that keeps the logged-in account's
 * state in public fields. login asks DMHttpService for the account properties, saves the
 * credentials through SpUtils, and copies company and account data into DMConfig and these fields.
 * It then restarts the QuoteClient socket and sends a socket login message once the socket
 * initializes. Failures, and a 60-second timer started with each attempt, reset the DMManager
 * flags and post "Login_Fail" on RxBus. The stored AccountProperties then drive the page URL
 * lookups, the registration options, the Mine page entries and the account currency.
 */
package com.fentaza.dm.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.fentaza.dm.R;
import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.common.Logger;
import com.fentaza.dm.http.DMHttpService;
import com.fentaza.dm.http.bean.AccountProperties;
import com.fentaza.dm.http.bean.AgentInfo;
import com.fentaza.dm.http.bean.ToKenCompanyInfoVo;
import com.fentaza.dm.http.bean.TransBaseConfigVo;
import com.fentaza.dm.http.bean.UiComponent;
import com.fentaza.dm.http.bean.UiModules;
import com.fentaza.dm.http.bean.UiPageList;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dm.websocket.QuoteClient;
import com.fentaza.dm.websocket.bean.req.LoginReq;
import com.fentaza.dm.websocket.callback.WSInitCallback;
import com.fentaza.dm.websocket.response.WSRequest;

import java.util.ArrayList;
import java.util.List;

public class DMLoginManager {
    /**
     * Delay in milliseconds (60 × 1000 = 60000) after which a pending login attempt is reported as
     * timed out.
     */
    public static final long TIME_OUT = 60 * 1000L;
    private static DMLoginManager mInstance;
    private Context mContext;
    /**
     * It is created without a Looper argument, so it posts to the Looper of the thread that first
     * calls getInstance, and the timeout runnable runs there.
     */
    private Handler timeoutHandler = new Handler();

    //账户类型
    public String accountType = "";
    //登录名称
    public String loginName = "";
    //登录成功后的后续处理
    public String actionAfterLogin = "";
    //当前登录账号
    public String accountNo = "";
    //真实账号
    public String realAccountNo = "";
    //测试账号
    public String demoAccountNo = "";
    //用户配置信息
    public AccountProperties accountProperties;

    /**
     * 代理信息
     */
    public boolean isAgent=false;

    private ArrayList<Long> savedIds;

    /**
     * It is synchronized on the class so that concurrent first calls cannot create two instances;
     * every later call returns the same object.
     */
    public static synchronized DMLoginManager getInstance() {
        if (mInstance == null) {
            mInstance = new DMLoginManager();
        }
        return mInstance;
    }

    /**
     * Passing null clears every pending runnable and message on this handler, which cancels the
     * login timeout.
     */
    public void removeCallBack() {
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true only when the account type from the last successful login is "visitor",
     * compared ignoring case. Before any login accountType is empty, so this returns false.
     */
    public boolean hasGuest() {
        if (accountType.equalsIgnoreCase("visitor")) {
            return true;
        }
        return false;
    }


    /**
     * 请求登录
     */
    public void login(Context context, String accNo, String passwd, String userType) {
        // Only the logging differs between a guest (empty account) and an account login; both go
        // through the same request.
        if (TextUtils.isEmpty(accNo)) {
            Logger.i("游客登录！");
            Logger.i("游客登录！");
            Logger.i("游客登录！");
            Logger.i("游客登录！");
        } else {
            Logger.i("账户登录！");
            Logger.i("账户登录！");
            Logger.i("账户登录！");
            Logger.i("账户登录！");
        }
        // The context is kept in a field because the socket callback and the timeout runnable read
        // mContext after this method returns.
        mContext = context;
        loginName = accNo;
        DMHttpService.getAccountProperties(loginName, passwd, userType, new HttpCallBack<AccountProperties>() {
            @Override
            public void onSuccess(final AccountProperties data) {
                // A null body is treated as a failure, just like an HTTP error.
                if (data != null) {
                    // The steps below run in order. setConfig and setUserInfo must fill DMConfig
                    // and the account fields before findIsAgent reads accountProperties and before
                    // sendLogin reads them.
                    Logger.e(data.getToKenCompanyInfoVo().toString());
                    //保存最后登录的登录名
                    SpUtils.getInstance().setLoginName(loginName);
                    //保存最后登录的登录名和密码
                    SpUtils.getInstance().setLoginList(loginName, passwd, SpUtils.getInstance().getLoginList());
                    // The credentials are saved under the name the user typed, before setUserInfo
                    // may replace loginName with the mobile phone.
                    SpUtils.getInstance().setLoginType(loginName, userType);
                    SpUtils.getInstance().setLoginPassword(loginName, passwd);
                    SpUtils.getInstance().setListPassword(loginName, passwd);
                    //设置当前登录账户密码
                    SpUtils.getInstance().setCurPasswd(passwd);
                    //设置公司信息
                    setConfig(data.getTransBaseConfigVo());
                    //设置用户信息
                    setUserInfo(data);
                    //查询是否是代理
                    findIsAgent();
                    //初始化行情
                    QuoteClient.getInstance().closeWs();
                    // The old socket is closed first so each login starts a new connection.
                    // sendLogin runs only after init succeeds, and it uses the platform, company
                    // id, account number and current password stored above.
                    QuoteClient.getInstance().init(mContext, new WSInitCallback() {
                        @Override
                        public void initSuccess() {
                            sendLogin();
                        }

                        @Override
                        public void initFailure(String errorMsg) {
                            // Cancels the timeout so that this attempt posts only one Login_Fail.
                            removeCallBack();
                            DMManager.getInstance().resetAllFlag();
                            RxBus.getInstance().post("Login_Fail", "socket init error");
                        }
                    });

                    //判断登录类型，如果是游客登录则直接加载
                    if (hasGuest()) {
                        // Guests load the saved color setting locally; other accounts fetch their
                        // configuration from the server.
                        DMConfig.COLOR_STATUS = SpUtils.getInstance().getColorType();
                        RxBus.getInstance().post("color_changed", "color changed");
                    } else {
                        DMHttpService.getConfigInfo();
                    }
                    //上报IMEI
                    DMHttpService.postImei();
                } else {
                    DMManager.getInstance().resetAllFlag();
                    RxBus.getInstance().post("Login_Fail", "http data error");
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                //令牌过期时清空令牌重新登录一次；没有令牌仍是401则按失败处理
                if ("401".equalsIgnoreCase(errorCode) && !TextUtils.isEmpty(SpUtils.getInstance().getToken())) {
                    // A 401 while a token is stored means the token expired, so the token is
                    // cleared and the same credentials are retried once. The retry has no token,
                    // so a second 401 falls to the failure branch. The old timeout is removed so
                    // that the retry's new timer is the only one pending.
                    SpUtils.getInstance().setToken("");
                    removeCallBack();
                    login(context, accNo, passwd, userType);
                } else {
                    DMManager.getInstance().resetAllFlag();
                    removeCallBack();
                    RxBus.getInstance().post("Login_Fail", errorMsg);
                }
            }
        });
        // A timer is started on every call, including the 401 retry. It fires after TIME_OUT
        // unless removeCallBack runs first, and then reports the login as timed out.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DMManager.getInstance().resetAllFlag();
                removeCallBack();
                RxBus.getInstance().post("Login_Fail", mContext.getString(R.string.login_time_out));
            }
        }, TIME_OUT);
    }

    /**
     * 查询是否是代理
     */
    private void findIsAgent() {
        // Reads accountProperties, so it must run after setUserInfo has stored it. The agent
        // lookup is made only when the company config marks agents; otherwise isAgent keeps its
        // previous value.
        TransBaseConfigVo transBaseConfigVo = accountProperties.getTransBaseConfigVo();
        TransBaseConfigVo.OtherConfig otherConfigJ = transBaseConfigVo == null ? null : transBaseConfigVo.getOtherConfigJ();
        if (otherConfigJ != null && otherConfigJ.isAgent()) {
            DMHttpService.findAgent(new HttpCallBack<AgentInfo>() {
                @Override
                public void onSuccess(AgentInfo data) {
                    // Set asynchronously: until this callback runs, allowAgentEntry sees the
                    // earlier value.
                    isAgent = data != null;
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    isAgent=false;
                }
            });
        }

    }

    /**
     * 设置请求参数
     *
     * @param transBaseConfigVo
     */
    private void setConfig(TransBaseConfigVo transBaseConfigVo) {
        if (transBaseConfigVo != null) {
            // The company id arrives as a string and is parsed to an int. When the config is
            // absent, DMConfig keeps its previous values and only a toast is shown.
            DMConfig.COMPANY_ID = Integer.parseInt(transBaseConfigVo.getCompanyId());
            DMConfig.PLATFORM = transBaseConfigVo.getPlatform();
        } else {
            ToastUtils.showShort(mContext.getString(R.string.getCompanyInfoFail));
        }
    }

    /**
     * 设置用户信息
     *
     * @param data
     */
    private void setUserInfo(AccountProperties data) {
        SpUtils.getInstance().setClintIp(data.getClientIp());
        accountProperties = data;
        // The account number used for the socket login is the real one only when the type is
        // "real"; any other type, including "visitor", takes the demo number.
        accountType = data.getToKenCompanyInfoVo().getAccountType();
        if (!TextUtils.isEmpty(data.getToKenCompanyInfoVo().getMobilePhone())) {
            // A non-empty mobile phone replaces the typed login name in memory only; the saved
            // credentials keep the typed name.
            loginName = data.getToKenCompanyInfoVo().getMobilePhone();
        }
        realAccountNo = data.getToKenCompanyInfoVo().getAccountNo();
        demoAccountNo = data.getToKenCompanyInfoVo().getAccountDemoNo();
        if (accountType.equalsIgnoreCase("real")) {
            accountNo = realAccountNo;
        } else {
            accountNo = demoAccountNo;
        }
        //美元/港元   美元/人民币
        if (data.getTransBaseConfigVo() != null) {
            DMConfig.USD_HKD_CODE = data.getTransBaseConfigVo().getUsdhkdCodeid();
            DMConfig.USD_CNY_CODE = data.getTransBaseConfigVo().getUsdcnyCodeid();
        }
    }

    public void sendLogin() {
        DMManager.getInstance().resetAllFlag();
        WSRequest<LoginReq> req = new WSRequest<>();
        // The trace is a time-stamped id: android_sam_ followed by the current milliseconds.
        req.setTrace("android_sam_" + System.currentTimeMillis());
        req.setDevice("android");
        req.setMsg_code("login");
        req.setPlatform(DMConfig.PLATFORM);
        req.setVersion_code(1);
        LoginReq content = new LoginReq();
        content.setCompany_id(DMConfig.COMPANY_ID);
        // User type 0 is sent only for real accounts. Demo accounts and guests both send 1, and
        // guests log in as "Guest" with an empty password.
        if (accountType.equalsIgnoreCase("real")) {
            Logger.i("socket--real--登录！");
            content.setLogin_name(accountNo);
            content.setPassword(SpUtils.getInstance().getCurPasswd());
            content.setUser_type(0);
        } else if (accountType.equalsIgnoreCase("demo")) {
            Logger.i("socket--demo--登录！");
            content.setLogin_name(accountNo);
            content.setPassword(SpUtils.getInstance().getCurPasswd());
            content.setUser_type(1);
        } else {
            Logger.i("socket--游客--登录！");
            content.setLogin_name("Guest");
            content.setPassword("");
            content.setUser_type(1);
        }
        // The client IP is the value saved in setUserInfo.
        content.setAppKey(DMConfig.HTTP_APPKEY);
        content.setClientIp(SpUtils.getInstance().getClintIp());
        req.setContent(content);
        QuoteClient.getInstance().sendData(req);
    }

    /**
     * 获取网页路径
     *
     * @param webKey
     * @return
     */
    public String getWebUrl(String webKey) {
        // Returns the URL of the first page whose code equals webKey, ignoring case. It returns an
        // empty string when nothing matches or when the properties are not loaded.
        if (accountProperties != null && accountProperties.getUiPageList() != null) {
            for (int i = 0; i < accountProperties.getUiPageList().size(); i++) {
                UiPageList uiPageList = accountProperties.getUiPageList().get(i);
                if (uiPageList.getCode().equalsIgnoreCase(webKey)) {
                    return uiPageList.getUrl();
                }
            }
        }
        return "";
    }

    /**
     * 获取客服链接
     *
     * @return
     */
    public String getCsUrl() {
        if (accountProperties != null && accountProperties.getUiPageList() != null) {
            for (int i = 0; i < accountProperties.getUiPageList().size(); i++) {
                UiPageList uiPageList = accountProperties.getUiPageList().get(i);
                // Same lookup as getWebUrl, with the code fixed to "Home".
                if (uiPageList.getCode().equalsIgnoreCase("Home")) {
                    return uiPageList.getUrl();
                }
            }
        }
        return "";
    }

    /**
     * 邮箱注册配置
     */
    public boolean allowEmail() {
        // Needs accountProperties and its page list to be loaded. Email registration counts as
        // allowed when a RegisterByEmail page has at least one module.
        for (UiPageList uiPageList : accountProperties.getUiPageList()) {
            if ("RegisterByEmail".equalsIgnoreCase(uiPageList.getCode())) {
                if (uiPageList.getUiModules() != null && uiPageList.getUiModules().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否有手机号注册配置
     */
    public boolean allowPhone() {
        // Phone registration is allowed when any component of the openRealAccount page is named
        // mobilePhone; the first match returns true.
        for (UiPageList uiPageList : accountProperties.getUiPageList()) {
            if ("openRealAccount".equalsIgnoreCase(uiPageList.getCode())) {
                if (uiPageList.getUiModules() != null && uiPageList.getUiModules().size() > 0) {
                    for (UiModules uiModule : uiPageList.getUiModules()) {
                        if (uiModule.getUiComponent() != null && uiModule.getUiComponent().size() > 0) {
                            for (UiComponent component : uiModule.getUiComponent()) {
                                if ("mobilePhone".equalsIgnoreCase(component.getName())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /***
     * 获取mine界面显示条目
     */
    public List<UiComponent> getMineDataList() {
        List<UiComponent> uiComponents = new ArrayList<>();
        // Before login this returns an empty list.
        if (accountProperties == null) {
            return uiComponents;
        }
        // Any exception while walking the pages is printed, and the entries collected so far are
        // returned.
        try {
            for (UiPageList uiPageList : accountProperties.getUiPageList()) {
                if (uiPageList.getCode().equalsIgnoreCase("Mine")) {
                    if (uiPageList.getUiModules() != null) {
                        for (UiModules uiModule : uiPageList.getUiModules()) {
                            if (uiModule.getUiComponent() != null) {
                                for (UiComponent uiComponent : uiModule.getUiComponent()) {
                                    //屏蔽观看记录
                                    if (uiComponent.getUrl().contains("/watch/record")) {
                                        continue;
                                    }
                                    // 判断是否允许代理入口
                                    if (!allowAgentEntry(uiComponent.getUrl())) {
                                        continue;
                                    }
                                    // accountStatus holds letters. Real accounts show components
                                    // containing N or A, demo accounts D, and visitors G. For
                                    // example, a component with "ND" appears for real and demo
                                    // accounts but not for guests.
                                    if (getInstance().accountType.equalsIgnoreCase("real") && (uiComponent.getAccountStatus().contains("N") || uiComponent.getAccountStatus().contains("A"))) {
                                        uiComponents.add(uiComponent);
                                    } else if (getInstance().accountType.equalsIgnoreCase("demo") && uiComponent.getAccountStatus().contains("D")) {
                                        uiComponents.add(uiComponent);
                                    } else if (getInstance().accountType.equalsIgnoreCase("visitor") && uiComponent.getAccountStatus().contains("G")) {
                                        uiComponents.add(uiComponent);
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
        return uiComponents;
    }

    /**
     * 判断是否允许代理入口
     *
     * @param url
     * @return
     */
    public boolean allowAgentEntry(String url) {
        // Entries linking to /borrow.html are shown only to agents; every other URL passes.
        if (url.contains("/borrow.html")) {
            return isAgent;
        }
        return true;
    }

    /**
     * 获取账户货币名称
     *
     * @return
     */
    public String getAccountCurrency() {
        // Defaults to USD; only real accounts use the currency from the token company info.
        String ret = "USD";
        if(accountProperties!=null && accountProperties.getToKenCompanyInfoVo()!=null){
            ToKenCompanyInfoVo toKenCompanyInfoVo = accountProperties.getToKenCompanyInfoVo();
            if("real".equalsIgnoreCase(toKenCompanyInfoVo.getAccountType())){
                ret = toKenCompanyInfoVo.getCurrency();
            }
        }
        return ret;
    }

    /**
     * 获取账户货币符号
     *
     * @return
     */
    public String getAccountSign() {
        String ret = "$";
        // For example, a real account with currency CNY gets ￥, while USD or any other currency
        // gets $.
        if("CNY".equalsIgnoreCase(getAccountCurrency())){
            ret = "￥";
        }
        return ret;
    }

    /**
     * 获取简称
     * @return
     */
    public String getAccountSimplify() {
        String ret = "美元";
        // Uses the same currency check as getAccountSign.
        if("CNY".equalsIgnoreCase(getAccountCurrency())){
            ret = "人民币";
        }
        return ret;
    }
}
