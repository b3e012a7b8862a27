package com.fentaza.dm.websocket.bean;

/**
 * One minute of the "Uptrend" history; time in seconds.
 */
public class Uptrend {
    private long time;
    private double close_price, average_price;

    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public double getClose_price() { return close_price; }
    public void setClose_price(double close_price) { this.close_price = close_price; }
    public double getAverage_price() { return average_price; }
    public void setAverage_price(double average_price) { this.average_price = average_price; }
}
