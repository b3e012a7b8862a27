/*
 * Holds the single int field beat, which only its setter writes.
 */
package com.fentaza.dm.websocket.bean;

public class HeartBeatReq {
    private int beat;

    public void setBeat(int beat) {
        this.beat = beat;
    }
}
