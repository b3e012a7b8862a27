package com.fentaza.dm.websocket.bean;

/**
 * Content of "AccountGetRet" / "AccountUpdateRet"; money in the account currency.
 */
public class AccountInfo {
    private String account_id, currency;
    private double balance, equity, margin, free_margin, profit;

    public String getAccount_id() { return account_id; }
    public void setAccount_id(String account_id) { this.account_id = account_id; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public double getBalance() { return balance; }
    public void setBalance(double balance) { this.balance = balance; }
    public double getEquity() { return equity; }
    public void setEquity(double equity) { this.equity = equity; }
    public double getMargin() { return margin; }
    public void setMargin(double margin) { this.margin = margin; }
    public double getFree_margin() { return free_margin; }
    public void setFree_margin(double free_margin) { this.free_margin = free_margin; }
    public double getProfit() { return profit; }
    public void setProfit(double profit) { this.profit = profit; }
}
