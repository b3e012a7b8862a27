/*
 * Draws a horizontal ruler centred on the current value and turns horizontal drags into whole-tick
 * value changes. setValue fixes the range, the tick size and the value. onTouchEvent moves the
 * value one tick per GAP pixels dragged and reports each change to the listener. onDraw draws only
 * the ticks that fit on the view's width.
 */
package com.fentaza.dmdemo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向标尺：刻度从 min 到 max，每格 per，中线指示当前值；左右拖动改变数值并回调。
 */
public class RulerView extends View {
    /**
     * The spacing between neighbouring ticks on screen, and also how many pixels of drag make one
     * tick of change.
     */
    private static final float GAP = 24f; // 每格像素
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Until setValue is called, the ruler runs from 0 to 100 with one unit per tick.
     */
    private float mValue, mMin, mMax = 100, mPer = 1;
    private float lastX;
    private OnValueChangeListener mListener;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(24);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param value 当前值（点）
     * @param min   最小值
     * @param max   最大值
     * @param per   每格的值
     */
    public void setValue(float value, float min, float max, int per) {
        // Swapping min and max into order means a reversed pair still gives a valid range for
        // clamp.
        mMin = Math.min(min, max);
        mMax = Math.max(min, max);
        // A tick size of zero or less would divide by zero in onTouchEvent and onDraw, so it falls
        // back to 1.
        mPer = per > 0 ? per : 1;
        mValue = clamp(value);
        invalidate();
    }

    private float clamp(float v) {
        return Math.max(mMin, Math.min(mMax, v));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Keeps a scrolling parent from taking over the gesture, so that later MOVE events
                // still arrive here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left gives a positive count and raises the value. The cast drops any
                // part of a tick. For example, lastX 100 and x 50 give 50 / 24 = 2.08, which
                // becomes 2 ticks.
                int ticks = (int) ((lastX - event.getX()) / GAP);
                if (ticks != 0) {
                    // lastX moves by the pixels used (48 in the example), so the leftover 2 px
                    // still count toward the next tick.
                    lastX -= ticks * GAP;
                    // Snaps to a multiple of mPer. For example, a value of 7.3 with per 1 and 2
                    // ticks gives round(9.3) = 9, which is then clamped to the range.
                    float v = clamp(Math.round(mValue / mPer + ticks) * mPer);
                    // At either end the clamped value does not change, so there is no redraw and
                    // no callback.
                    if (v != mValue) {
                        mValue = v;
                        invalidate();
                        if (mListener != null) mListener.onValueChange(mValue);
                    }
                }
                return true;
            // Other events, such as UP and CANCEL, go to the default View handling.
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, h = getHeight();
        paint.setColor(0xFF999999);
        paint.setStrokeWidth(2);
        // first and last are the tick indices within half a width of the centre. For example, a
        // width of 480 gives cx 240, which is 10 gaps. With value 50 and per 1, the indices run
        // from 40 to 60.
        int first = (int) Math.ceil(mValue / mPer - cx / GAP);
        int last = (int) Math.floor(mValue / mPer + cx / GAP);
        for (int i = first; i <= last; i++) {
            float v = i * mPer;
            if (v < mMin || v > mMax) continue;
            // Each tick is placed by its distance from the current value in ticks, times GAP,
            // measured from the centre line.
            float x = cx + (v - mValue) / mPer * GAP;
            // Every tenth index gets a longer line and a label. The label is the value cut to an
            // int.
            boolean big = i % 10 == 0;
            canvas.drawLine(x, 0, x, big ? h / 2 : h / 4, paint);
            if (big) canvas.drawText(String.valueOf((int) v), x, h - 6, paint);
        }
        // The centre line is drawn last so that it lies on top of the ticks.
        paint.setColor(0xFF2D7CF6);
        paint.setStrokeWidth(4);
        canvas.drawLine(cx, 0, cx, h * 0.6f, paint);
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    public void setOnValueChangeListener(OnValueChangeListener l) {
        mListener = l;
    }
}
