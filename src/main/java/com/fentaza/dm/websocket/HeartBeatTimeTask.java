/*
 * Runs one TimerTask repeatedly on a daemon timer, first after one period and then every period
 * milliseconds.
 */
package com.fentaza.dm.websocket;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 按固定间隔执行心跳任务
 */
public class HeartBeatTimeTask {
    private final int period;
    private final TimerTask task;
    private Timer timer;

    public HeartBeatTimeTask(int period, TimerTask task) {
        this.period = period;
        this.task = task;
    }

    public synchronized void start() {
        // Only one timer runs at a time; a second start is ignored until stop.
        if (timer == null) {
            timer = new Timer("heartbeat", true);
            timer.schedule(task, period, period);
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
