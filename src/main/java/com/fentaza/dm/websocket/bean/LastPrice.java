/*
 * Holds a symbol id and six prices; every field has a getter, but only buy_price and sell_price
 * have setters, so only those two can be changed on an object once it exists.
 */
package com.fentaza.dm.websocket.bean;

/**
 * One element of the "LastPrice" reply: the day's quote of symbol code_id.
 */
public class LastPrice {
    private long code_id;
    private double buy_price, sell_price, cur_price, yesterday_price, high_price, low_price;

    public long getCode_id() { return code_id; }
    public double getBuy_price() { return buy_price; }
    public void setBuy_price(double buy_price) { this.buy_price = buy_price; }
    public double getSell_price() { return sell_price; }
    public void setSell_price(double sell_price) { this.sell_price = sell_price; }
    public double getCur_price() { return cur_price; }
    public double getYesterday_price() { return yesterday_price; }
    public double getHigh_price() { return high_price; }
    public double getLow_price() { return low_price; }
}
