/*
 * Has setters and no getters: callers fill each field, and the object is read only by whatever
 * serializes it. The values go out as given, and nothing in this class checks or changes them.
 */
package com.fentaza.dm.websocket.bean.req;

/**
 * 行情登录，user_type：0 真实，1 模拟/游客(login_name为Guest)
 */
public class LoginReq {
    private int company_id;
    private String login_name;
    private String password;
    private int user_type;
    private String appKey;
    private String clientIp;

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }
}
