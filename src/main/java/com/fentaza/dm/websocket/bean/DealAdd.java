package com.fentaza.dm.websocket.bean;

import java.io.Serializable;

/**
 * Content of "DealAddRet": one close deal (price, volume in contract units, profit in account currency).
 */
public class DealAdd implements Serializable {
    private long id, position_id, symbol, time;
    private int direction, close_type;
    private double volume, price, open_price, profit, commission, swap;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getPosition_id() { return position_id; }
    public void setPosition_id(long position_id) { this.position_id = position_id; }
    public long getSymbol() { return symbol; }
    public void setSymbol(long symbol) { this.symbol = symbol; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public int getDirection() { return direction; }
    public void setDirection(int direction) { this.direction = direction; }
    public int getClose_type() { return close_type; }
    public void setClose_type(int close_type) { this.close_type = close_type; }
    public double getVolume() { return volume; }
    public void setVolume(double volume) { this.volume = volume; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public double getOpen_price() { return open_price; }
    public void setOpen_price(double open_price) { this.open_price = open_price; }
    public double getProfit() { return profit; }
    public void setProfit(double profit) { this.profit = profit; }
    public double getCommission() { return commission; }
    public void setCommission(double commission) { this.commission = commission; }
    public double getSwap() { return swap; }
    public void setSwap(double swap) { this.swap = swap; }
}
