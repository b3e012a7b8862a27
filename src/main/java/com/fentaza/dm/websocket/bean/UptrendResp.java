package com.fentaza.dm.websocket.bean;

import java.util.ArrayList;

/**
 * Content of "Uptrend": the minute history of symbol code_id.
 */
public class UptrendResp {
    private long code_id;
    private double yesterday_price;
    private ArrayList<Uptrend> uptrends;

    public long getCode_id() { return code_id; }
    public double getYesterday_price() { return yesterday_price; }
    public ArrayList<Uptrend> getUptrends() { return uptrends; }
}
