// Stand-in for com.github.ChenGang's TickView library (com.github.chengang.library.TickView): a round tick mark.
package com.github.chengang.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TickView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public TickView(Context context) {
        this(context, null);
    }

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Redraws straight to the final state, whereas the library animates the ring and the tick when
     * a view becomes checked.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2 - 4;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(checked ? 0xFF2D7CF6 : 0xFFCCCCCC);
        canvas.drawCircle(w / 2, h / 2, r, paint);
        if (!checked) return;
        Path p = new Path();
        p.moveTo(w / 2 - r / 2, h / 2);
        p.lineTo(w / 2 - r / 8, h / 2 + r / 3);
        p.lineTo(w / 2 + r / 2, h / 2 - r / 3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 5);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(p, paint);
    }
}
