package com.fentaza.dm.http.bean;

/**
 * 最近浏览的品种
 */
public class RecentItem {
    private long symbolId;

    public RecentItem(long symbolId) {
        this.symbolId = symbolId;
    }

    public long getSymbolId() {
        return symbolId;
    }
}
