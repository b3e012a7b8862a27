/*
 * Read-only data for one close deal: it has only getters, so its fields are set only by reflection
 * such as JSON parsing.
 */
package com.fentaza.dm.websocket.bean;

import java.io.Serializable;

/**
 * Content of "DealAddRet": one close deal (price, volume in contract units, profit in account currency).
 */
public class DealAdd implements Serializable {
    /**
     * position_id ties the deal to the position it closed.
     */
    private long id, position_id, symbol, time;
    private int direction, close_type;
    /**
     * profit, commission and swap are separate amounts; nothing here combines them into a net
     * result.
     */
    private double volume, price, open_price, profit, commission, swap;

    public long getId() { return id; }
    public long getPosition_id() { return position_id; }
    public long getSymbol() { return symbol; }
    public long getTime() { return time; }
    public int getDirection() { return direction; }
    public int getClose_type() { return close_type; }
    public double getVolume() { return volume; }
    public double getPrice() { return price; }
    public double getOpen_price() { return open_price; }
    public double getProfit() { return profit; }
    public double getCommission() { return commission; }
    public double getSwap() { return swap; }
}
