package com.fentaza.dm.websocket.bean;

/**
 * One minute of the "Uptrend" history; time in seconds.
 */
public class Uptrend {
    private long time;
    private double close_price, average_price;

    public long getTime() { return time; }
    public double getClose_price() { return close_price; }
    public double getAverage_price() { return average_price; }
}
