/*
 * Carries one order as a Serializable value, so it can be stored in an Android Intent or Bundle.
 * id, position_id and time have getters only, so their values arrive already filled in. The caller
 * sets the symbol, direction, order_type, expireType, request price and volume, stop loss and take
 * profit before the order is sent. order_type has a setter and no getter, so its value cannot be
 * read back through this class.
 */
package com.fentaza.dm.websocket.bean;

import java.io.Serializable;

/**
 * An order: sent by DMManager.sendOrder and returned by OrderAddRet / OrderUpdateRet / OrderCancelRet / OrderListRet.
 * order_type 1 market, 2 pending; direction 1 buy, 2 sell; expireType 1 day, 2 week; request_volume in
 * contract units; position_id is set once filled.
 */
public class OrderAdd implements Serializable {
    private long id, symbol, position_id, time;
    private int direction, order_type, expireType;
    /**
     * Both request_price and request_volume are doubles, so volumes are whole contract units only
     * if the caller keeps them so.
     */
    private double request_price, request_volume, stopLoss, takeProfit;

    public long getId() { return id; }
    public long getSymbol() { return symbol; }
    public void setSymbol(long symbol) { this.symbol = symbol; }
    public long getPosition_id() { return position_id; }
    public long getTime() { return time; }
    public int getDirection() { return direction; }
    public void setDirection(int direction) { this.direction = direction; }
    public void setOrder_type(int order_type) { this.order_type = order_type; }
    public int getExpireType() { return expireType; }
    public void setExpireType(int expireType) { this.expireType = expireType; }
    public double getRequest_price() { return request_price; }
    public void setRequest_price(double request_price) { this.request_price = request_price; }
    public double getRequest_volume() { return request_volume; }
    public void setRequest_volume(double request_volume) { this.request_volume = request_volume; }
    public double getStopLoss() { return stopLoss; }
    public void setStopLoss(double stopLoss) { this.stopLoss = stopLoss; }
    public double getTakeProfit() { return takeProfit; }
    public void setTakeProfit(double takeProfit) { this.takeProfit = takeProfit; }
}
