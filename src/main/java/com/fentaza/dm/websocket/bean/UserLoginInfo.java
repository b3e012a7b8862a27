package com.fentaza.dm.websocket.bean;

/**
 * Content of "UserLoginInfoRet"; user_type 0 real, 1 demo, 2 guest.
 */
public class UserLoginInfo {
    private String login_name, account_id, currency;
    private int user_type;

    public String getLogin_name() { return login_name; }
    public void setLogin_name(String login_name) { this.login_name = login_name; }
    public String getAccount_id() { return account_id; }
    public void setAccount_id(String account_id) { this.account_id = account_id; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public int getUser_type() { return user_type; }
    public void setUser_type(int user_type) { this.user_type = user_type; }
}
