/*
 * Holds one quote-list row: its symbol, eight prices and two rise statuses, and is Serializable so
 * a row can be passed in an Android Intent or Bundle. Every price field except curPrice can be
 * read back. The two rise statuses are derived rather than set: each compares an incoming price
 * with the price stored before it, so they record the direction of the latest change.
 */
package com.fentaza.dm.websocket.bean;

import java.io.Serializable;

/**
 * One row of a quote list: a symbol and its latest prices; a rise status is the sign of the last move.
 */
public class QuoteItem implements Serializable {
    private GroupSymbol groupSymbol;
    private double buyPrice, sellPrice, curPrice, lastPrice, highPrice, lowPrice, changeAmount, changePercent;
    private int buyRiseStatus, sellRiseStatus;
    private boolean hasPrice, showChart;

    public GroupSymbol getGroupSymbol() { return groupSymbol; }
    public void setGroupSymbol(GroupSymbol groupSymbol) { this.groupSymbol = groupSymbol; }
    public double getBuyPrice() { return buyPrice; }
    public void setBuyPrice(double buyPrice) { this.buyPrice = buyPrice; }
    public double getSellPrice() { return sellPrice; }
    public void setSellPrice(double sellPrice) { this.sellPrice = sellPrice; }
    public void setCurPrice(double curPrice) { this.curPrice = curPrice; }
    public double getLastPrice() { return lastPrice; }
    public void setLastPrice(double lastPrice) { this.lastPrice = lastPrice; }
    public double getHighPrice() { return highPrice; }
    public void setHighPrice(double highPrice) { this.highPrice = highPrice; }
    public double getLowPrice() { return lowPrice; }
    public void setLowPrice(double lowPrice) { this.lowPrice = lowPrice; }
    public double getChangeAmount() { return changeAmount; }
    public void setChangeAmount(double changeAmount) { this.changeAmount = changeAmount; }
    public double getChangePercent() { return changePercent; }
    public void setChangePercent(double changePercent) { this.changePercent = changePercent; }
    public int getBuyRiseStatus() { return buyRiseStatus; }
    public int getSellRiseStatus() { return sellRiseStatus; }
    public boolean isHasPrice() { return hasPrice; }
    public void setHasPrice(boolean hasPrice) { this.hasPrice = hasPrice; }
    public boolean isShowChart() { return showChart; }
    public void setShowChart(boolean showChart) { this.showChart = showChart; }

    /**
     * Must run before setBuyPrice(price), since it compares against the old buyPrice. Example:
     * stored 1.2000 and new 1.2010 give 1, new 1.1990 gives -1, an equal price gives 0; a stored
     * 0, meaning no earlier quote, always gives 0. setSellRiseStatus below follows the same rule
     * with sellPrice.
     */
    public void setBuyRiseStatus(double price) { buyRiseStatus = buyPrice == 0 ? 0 : Double.compare(price, buyPrice); }
    public void setSellRiseStatus(double price) { sellRiseStatus = sellPrice == 0 ? 0 : Double.compare(price, sellPrice); }
}
