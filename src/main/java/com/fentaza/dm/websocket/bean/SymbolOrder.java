/*
 * Pairs an order with its symbol; both are fixed by the constructor, and only lastPrice can change
 * afterward, staying 0 until it is set.
 */
package com.fentaza.dm.websocket.bean;

/**
 * A pending order with its symbol, as PendingAdapter shows it.
 */
public class SymbolOrder {
    private OrderAdd order;
    private GroupSymbol groupSymbol;
    private double lastPrice;

    public OrderAdd getOrder() { return order; }
    public GroupSymbol getGroupSymbol() { return groupSymbol; }
    public double getLastPrice() { return lastPrice; }
    public void setLastPrice(double lastPrice) { this.lastPrice = lastPrice; }

    public SymbolOrder(OrderAdd order, GroupSymbol groupSymbol) {
        this.order = order;
        this.groupSymbol = groupSymbol;
    }
}
