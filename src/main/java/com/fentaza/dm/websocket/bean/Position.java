/*
 * Holds one open position read-only: every field has a getter, and profit alone also has a setter,
 * so a newer figure can replace the one received.
 */
package com.fentaza.dm.websocket.bean;

/**
 * An open position; volume in contract units, profit in the account currency.
 */
public class Position {
    private long id, symbol, open_time;
    private int direction;
    /**
     * margin, commission and swap are read as given and never derived here.
     */
    private double volume, open_price, stop_loss, take_profit, profit, commission, swap, margin;

    public long getId() { return id; }
    public long getSymbol() { return symbol; }
    public long getOpen_time() { return open_time; }
    public int getDirection() { return direction; }
    public double getVolume() { return volume; }
    public double getOpen_price() { return open_price; }
    public double getStop_loss() { return stop_loss; }
    public double getTake_profit() { return take_profit; }
    public double getProfit() { return profit; }
    public void setProfit(double profit) { this.profit = profit; }
    public double getCommission() { return commission; }
    public double getSwap() { return swap; }
    public double getMargin() { return margin; }
}
