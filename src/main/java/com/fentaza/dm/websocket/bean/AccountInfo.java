package com.fentaza.dm.websocket.bean;

/**
 * Content of "AccountGetRet" / "AccountUpdateRet"; money in the account currency.
 */
public class AccountInfo {
    private String currency;
    private double balance;

    public String getCurrency() { return currency; }
    public double getBalance() { return balance; }
}
