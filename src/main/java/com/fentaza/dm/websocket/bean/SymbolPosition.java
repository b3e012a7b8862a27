/*
 * Pairs a position with its symbol; both are fixed by the constructor, while lastPrice (0 until
 * set) and the lossest flag (false until set) can be changed afterward.
 */
package com.fentaza.dm.websocket.bean;

/**
 * A position with its symbol, as PositionAdapter shows it.
 */
public class SymbolPosition {
    private Position position;
    private GroupSymbol groupSymbol;
    private double lastPrice;
    private boolean lossest;

    public Position getPosition() { return position; }
    public GroupSymbol getGroupSymbol() { return groupSymbol; }
    public double getLastPrice() { return lastPrice; }
    public void setLastPrice(double lastPrice) { this.lastPrice = lastPrice; }
    public boolean isLossest() { return lossest; }
    public void setLossest(boolean lossest) { this.lossest = lossest; }

    public SymbolPosition(Position position, GroupSymbol groupSymbol) {
        this.position = position;
        this.groupSymbol = groupSymbol;
    }
}
