/*
 * Shows one line of text and replaces it with the next tip from setTipList every three seconds.
 * The new text slides up from below while the old one slides out at the top. After the last tip it
 * starts again from the first. The change loop is a self-posting Runnable. It starts only when
 * there are at least two tips, and it stops on detach.
 */
package com.fentaza.dmdemo.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One-line vertical ticker: shows the texts of setTipList in turn, each sliding up into place,
 * a new one every INTERVAL_MS, from the first again after the last.
 */
public class TipView extends TextSwitcher {
    private static final int INTERVAL_MS = 3000;
    private final ArrayList<String> mTips = new ArrayList<>();
    private int mIndex;
    /**
     * Each run schedules the next one, so one post keeps the loop going until its callbacks are
     * removed.
     */
    private final Runnable mNextTip = new Runnable() {
        @Override
        public void run() {
            // The index wraps around. For example, with 3 tips, index 2 goes back to 0.
            mIndex = (mIndex + 1) % mTips.size();
            setText(mTips.get(mIndex));
            postDelayed(this, INTERVAL_MS);
        }
    };

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(0xFF333333);
                textView.setTextSize(14);
                return textView;
            }
        });
        // The new line moves up from one full height below, and the old line moves up out of view.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static TranslateAnimation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, fromY,
                TranslateAnimation.RELATIVE_TO_SELF, toY);
        animation.setDuration(400);
        return animation;
    }

    public void setTipList(ArrayList<String> tips) {
        // Removing the pending step first keeps a second loop from running alongside the first.
        removeCallbacks(mNextTip);
        mTips.clear();
        mTips.addAll(tips);
        mIndex = 0;
        // setCurrentText shows the first tip without animation. An empty list shows an empty line.
        setCurrentText(mTips.isEmpty() ? "" : mTips.get(0));
        // A single tip stays in place and nothing is scheduled.
        if (mTips.size() > 1) {
            postDelayed(mNextTip, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while the view is off screen. Only a new setTipList call starts it again.
        removeCallbacks(mNextTip);
        super.onDetachedFromWindow();
    }
}
