/*
 * Holds six mutable prices for one symbol, with a getter and setter for each. Because each setter
 * overwrites a single field, the stored quote can be updated field by field in place, without
 * replacing the object held in the list.
 */
package com.fentaza.dm.websocket.bean;

/**
 * The latest quote of one symbol, kept in DMManager.quotePriceList (buy = ask, sell = bid).
 */
public class QuotePrice {
    private double buy_price, sell_price, cur_price, yesterday_price, high_price, low_price;

    public double getBuy_price() { return buy_price; }
    public void setBuy_price(double buy_price) { this.buy_price = buy_price; }
    public double getSell_price() { return sell_price; }
    public void setSell_price(double sell_price) { this.sell_price = sell_price; }
    public double getCur_price() { return cur_price; }
    public void setCur_price(double cur_price) { this.cur_price = cur_price; }
    public double getYesterday_price() { return yesterday_price; }
    public void setYesterday_price(double yesterday_price) { this.yesterday_price = yesterday_price; }
    public double getHigh_price() { return high_price; }
    public void setHigh_price(double high_price) { this.high_price = high_price; }
    public double getLow_price() { return low_price; }
    public void setLow_price(double low_price) { this.low_price = low_price; }
}
