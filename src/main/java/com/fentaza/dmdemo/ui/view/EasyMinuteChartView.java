/*
 * Draws a small intraday chart: a price line and an average line placed by time between a start
 * and an end, with a dashed grey line at the previous close. initData copies the points, stores
 * the time window and the previous close, then requests a redraw. onDraw fits the vertical scale
 * to all prices, averages and the previous close on each draw.
 */
package com.fentaza.dmdemo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.tifezh.kchartlib.chart.entity.MinuteLineEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 简易分时图：按时间画价格线和均价线，虚线为昨收价。
 */
public class EasyMinuteChartView extends View {
    /**
     * Public and also read by other code. It is false until initData receives a non-empty list,
     * and onDraw draws nothing while it is false.
     */
    public boolean hasData = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<MinuteLineEntity> mData = new ArrayList<>();
    private long mStart, mEnd;
    private float mYesterday;

    public EasyMinuteChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void initData(List<MinuteLineEntity> data, Date startTime, Date endTime, float yesterdayPrice) {
        // Copies the list, so later changes to the caller's list do not change what is drawn.
        mData = new ArrayList<>(data);
        mStart = startTime.getTime();
        mEnd = endTime.getTime();
        mYesterday = yesterdayPrice;
        hasData = !mData.isEmpty();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData) return;
        // The range starts at the previous close, so its dashed line always falls inside the
        // chart.
        float max = mYesterday, min = mYesterday;
        for (MinuteLineEntity e : mData) {
            max = Math.max(max, Math.max(e.price, e.avg));
            min = Math.min(min, Math.min(e.price, e.avg));
        }
        // A flat series would make the range zero and the scale infinite. Widening it by 1 each
        // way centres the line instead.
        if (max == min) {
            max += 1;
            min -= 1;
        }
        // The usable height is the view height minus 4, and every y below adds 2, leaving a
        // 2-pixel margin at the top and bottom for the stroke.
        float w = getWidth(), h = getHeight() - 4;
        float sy = h / (max - min);
        // Kept at least 1 ms so equal start and end times do not divide by zero.
        long span = Math.max(1, mEnd - mStart);
        Path price = new Path(), avg = new Path();
        for (int i = 0; i < mData.size(); i++) {
            MinuteLineEntity e = mData.get(i);
            // Example: with start 9:30, end 11:30 and a 600-pixel width, a point at 10:30 gets x =
            // 300. Points outside the window land outside the view.
            float x = w * (e.getDate().getTime() - mStart) / span;
            // Example: with a previous close of 10, a range of 9 to 11 and a view height of 104, h
            // is 100 and sy is 50, so price 11 maps to y 2 and price 9 to y 102.
            float yp = 2 + (max - e.price) * sy, ya = 2 + (max - e.avg) * sy;
            if (i == 0) {
                price.moveTo(x, yp);
                avg.moveTo(x, ya);
            } else {
                price.lineTo(x, yp);
                avg.lineTo(x, ya);
            }
        }
        // Dashes of 8 on and 8 off for the reference line. The effect is cleared again before the
        // solid price and average paths are drawn.
        paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        paint.setColor(0xFFBBBBBB);
        float yy = 2 + (max - mYesterday) * sy;
        canvas.drawLine(0, yy, w, yy, paint);
        paint.setPathEffect(null);
        paint.setColor(0xFF2D7CF6);
        canvas.drawPath(price, paint);
        paint.setColor(0xFFF5A623);
        canvas.drawPath(avg, paint);
    }
}
