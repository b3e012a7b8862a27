/*
 * Holds one price push for symbol sym. Every field has a setter, and every field except tm also
 * has a getter, so tm can be written but not read back through this class.
 */
package com.fentaza.dm.websocket.bean;

/**
 * One p(sym,bid,ask,cur,time,high,low) push: b1 is the bid, a1 the ask, tm the time in seconds.
 */
public class RealtimePrice {
    private long sym, tm;
    private double b1, a1, cur, high_price, low_price;

    public long getSym() { return sym; }
    public void setSym(long sym) { this.sym = sym; }
    public void setTm(long tm) { this.tm = tm; }
    public double getB1() { return b1; }
    public void setB1(double b1) { this.b1 = b1; }
    public double getA1() { return a1; }
    public void setA1(double a1) { this.a1 = a1; }
    public double getCur() { return cur; }
    public void setCur(double cur) { this.cur = cur; }
    public double getHigh_price() { return high_price; }
    public void setHigh_price(double high_price) { this.high_price = high_price; }
    public double getLow_price() { return low_price; }
    public void setLow_price(double low_price) { this.low_price = low_price; }
}
