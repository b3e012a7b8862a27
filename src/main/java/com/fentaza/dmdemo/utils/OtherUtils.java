package com.fentaza.dmdemo.utils;

import android.util.TypedValue;
import android.widget.TextView;

public class OtherUtils {
    private static final int FAST_CLICK_MS = 500;
    private static long lastClickTime;

    /**
     * Only digits, at least one (a phone number as typed).
     */
    public static boolean isDigit(String str) {
        return str != null && str.matches("[0-9]+");
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * True when the previous accepted click was less than FAST_CLICK_MS ago; only an accepted
     * click (false) starts a new interval.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Shows a symbol name, with a smaller text size for longer names so it fits its column.
     */
    public static void setQuoteNameBySize(TextView textView, String name) {
        int length = name == null ? 0 : name.length();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, length > 8 ? 12 : length > 5 ? 14 : 16);
        textView.setText(name);
    }
}
