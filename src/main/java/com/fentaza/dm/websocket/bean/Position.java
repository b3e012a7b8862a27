package com.fentaza.dm.websocket.bean;

/**
 * An open position; volume in contract units, profit in the account currency.
 */
public class Position {
    private long id, symbol, order_id, open_time;
    private int direction;
    private double volume, open_price, stop_loss, take_profit, profit, commission, swap, margin;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getSymbol() { return symbol; }
    public void setSymbol(long symbol) { this.symbol = symbol; }
    public long getOrder_id() { return order_id; }
    public void setOrder_id(long order_id) { this.order_id = order_id; }
    public long getOpen_time() { return open_time; }
    public void setOpen_time(long open_time) { this.open_time = open_time; }
    public int getDirection() { return direction; }
    public void setDirection(int direction) { this.direction = direction; }
    public double getVolume() { return volume; }
    public void setVolume(double volume) { this.volume = volume; }
    public double getOpen_price() { return open_price; }
    public void setOpen_price(double open_price) { this.open_price = open_price; }
    public double getStop_loss() { return stop_loss; }
    public void setStop_loss(double stop_loss) { this.stop_loss = stop_loss; }
    public double getTake_profit() { return take_profit; }
    public void setTake_profit(double take_profit) { this.take_profit = take_profit; }
    public double getProfit() { return profit; }
    public void setProfit(double profit) { this.profit = profit; }
    public double getCommission() { return commission; }
    public void setCommission(double commission) { this.commission = commission; }
    public double getSwap() { return swap; }
    public void setSwap(double swap) { this.swap = swap; }
    public double getMargin() { return margin; }
    public void setMargin(double margin) { this.margin = margin; }
}
