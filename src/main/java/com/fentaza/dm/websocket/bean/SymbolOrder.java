package com.fentaza.dm.websocket.bean;

/**
 * A pending order with its symbol, as PendingAdapter shows it.
 */
public class SymbolOrder {
    private OrderAdd order;
    private GroupSymbol groupSymbol;
    private double lastPrice;

    public OrderAdd getOrder() { return order; }
    public void setOrder(OrderAdd order) { this.order = order; }
    public GroupSymbol getGroupSymbol() { return groupSymbol; }
    public void setGroupSymbol(GroupSymbol groupSymbol) { this.groupSymbol = groupSymbol; }
    public double getLastPrice() { return lastPrice; }
    public void setLastPrice(double lastPrice) { this.lastPrice = lastPrice; }

    public SymbolOrder(OrderAdd order, GroupSymbol groupSymbol) {
        this.order = order;
        this.groupSymbol = groupSymbol;
    }
}
