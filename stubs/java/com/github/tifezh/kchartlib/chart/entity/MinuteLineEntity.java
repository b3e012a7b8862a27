// Stand-in for com.github.tifezh:kchartlib (KChartView) MinuteLineEntity: one point of a minute chart.
package com.github.tifezh.kchartlib.chart.entity;

import java.util.Date;

public class MinuteLineEntity {
    public Date time;
    public float price;
    public float avg;
    public int volume;

    public Date getDate() {
        return time;
    }
}
