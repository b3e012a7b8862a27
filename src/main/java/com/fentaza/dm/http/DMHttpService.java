package com.fentaza.dm.http;

import com.fentaza.dm.base.DMApplication;
import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.http.bean.AccountProperties;
import com.fentaza.dm.http.bean.AgentInfo;
import com.fentaza.dm.http.bean.MessageInfo;
import com.fentaza.dm.http.bean.MessageTotal;
import com.fentaza.dm.http.bean.MessageType;
import com.fentaza.dm.http.bean.SelfSymbol;
import com.fentaza.dm.http.bean.UpdateInfoResp;
import com.fentaza.dm.http.bean.UrlInfo;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.rxbus.RxBus;
import com.fentaza.dm.utils.DeviceIdUtils;
import com.fentaza.dm.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务接口，结果在主线程回调
 */
public class DMHttpService {

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * 登录并获取账户配置，保存返回的token。用户名为空时为游客
     */
    public static void getAccountProperties(String loginName, String passwd, String userType, final HttpCallBack<AccountProperties> callBack) {
        HttpUtils.post("user/login", params("loginName", loginName, "password", passwd, "userType", userType),
                new HttpCallBack<AccountProperties>() {
                    @Override
                    public void onSuccess(AccountProperties data) {
                        if (data != null) {
                            SpUtils.getInstance().setToken(data.getAuthorization());
                        }
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 获取用户的涨跌颜色配置
     */
    public static void getConfigInfo() {
        HttpUtils.post("config/get", params(), new HttpCallBack<UpdateInfoResp>() {
            @Override
            public void onSuccess(UpdateInfoResp data) {
                if (data != null) {
                    DMConfig.COLOR_STATUS = data.getType();
                    RxBus.getInstance().post("color_changed", "color changed");
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }

    public static void updateConfigInfo(int type, HttpCallBack<UpdateInfoResp> callBack) {
        HttpUtils.post("config/update", params("type", String.valueOf(type)), callBack);
    }

    /**
     * 上报设备号
     */
    public static void postImei() {
        String imei = DeviceIdUtils.getDeviceId(DMApplication.getInstance());
        HttpUtils.post("device/imei", params("imei", imei), new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }

    public static void findAgent(HttpCallBack<AgentInfo> callBack) {
        HttpUtils.post("agent/find", params(), callBack);
    }

    public static void getDepositInfo(HttpCallBack<UrlInfo> callBack) {
        HttpUtils.post("account/deposit", params(), callBack);
    }

    public static void getWithdrawInfo(HttpCallBack<UrlInfo> callBack) {
        HttpUtils.post("account/withdraw", params(), callBack);
    }

    public static void getAccountSelfInfo(HttpCallBack<UrlInfo> callBack) {
        HttpUtils.post("account/info", params(), callBack);
    }

    public static void updatePasswd(String oldPasswd, String newPasswd, HttpCallBack<Object> callBack) {
        HttpUtils.post("user/updatePasswd", params("oldPasswd", oldPasswd, "newPasswd", newPasswd), callBack);
    }

    public static void checkMobileExsit(String mobile, HttpCallBack<Boolean> callBack) {
        HttpUtils.post("user/checkMobile", params("mobile", mobile), callBack);
    }

    public static void checkEmailExsit(String email, HttpCallBack<Boolean> callBack) {
        HttpUtils.post("user/checkEmail", params("email", email), callBack);
    }

    public static void sendVerifyCode(String sendType, String mobile, HttpCallBack<String> callBack) {
        HttpUtils.post("verify/send", params("sendType", sendType, "mobile", mobile), callBack);
    }

    public static void sendVerifyCodeEmail(String sendType, String email, HttpCallBack<String> callBack) {
        HttpUtils.post("verify/send", params("sendType", sendType, "email", email), callBack);
    }

    /**
     * 校验找回密码的验证码，account为手机号或邮箱
     */
    public static void checkResetPwd(String account, String userType, String checkCode, HttpCallBack<Object> callBack) {
        HttpUtils.post("user/checkResetPwd", params("account", account, "userType", userType, "checkCode", checkCode), callBack);
    }

    public static void resetPwd(String account, String userType, String checkCode, String newPasswd, HttpCallBack<Object> callBack) {
        HttpUtils.post("user/resetPwd", params("account", account, "userType", userType, "checkCode", checkCode,
                "newPasswd", newPasswd), callBack);
    }

    public static void addSelfSymbol(String symbolId, HttpCallBack<SelfSymbol> callBack) {
        HttpUtils.post("selfSymbol/add", params("symbolId", symbolId), callBack);
    }

    public static void removeSelfSymbol(String symbolId, HttpCallBack<SelfSymbol> callBack) {
        HttpUtils.post("selfSymbol/remove", params("symbolId", symbolId), callBack);
    }

    public static void getSelfSymbolList(HttpCallBack<SelfSymbol> callBack) {
        HttpUtils.post("selfSymbol/list", params(), callBack);
    }

    /**
     * 分页查询消息，categoryCodes为逗号分隔的类别
     */
    public static void getMessageDetailByPage(int pageNo, int pageSize, String categoryCodes, String startDate, String endDate,
                                              HttpCallBack<MessageInfo> callBack) {
        HttpUtils.post("message/page", params("page_no", String.valueOf(pageNo), "page_size", String.valueOf(pageSize),
                "category_code", categoryCodes, "start_date", startDate, "end_date", endDate), callBack);
    }

    public static void getMessageTypeList(HttpCallBack<ArrayList<MessageType>> callBack) {
        HttpUtils.post("message/types", params(), callBack);
    }

    /**
     * 统计消息数，status为YES(已读)或NO(未读)
     */
    public static void searchMessageTotal(String categoryCodes, String createDate, String status, HttpCallBack<MessageTotal> callBack) {
        HttpUtils.post("message/total", params("category_code", categoryCodes, "create_date", createDate, "status", status), callBack);
    }

    /**
     * 标记已读，ids为空时全部标记
     */
    public static void updateMessageSign(String ids, String categoryCode, HttpCallBack<Boolean> callBack) {
        HttpUtils.post("message/read", params("ids", ids, "category_code", categoryCode), callBack);
    }
}
