/*
 * Formats doubles as plain decimal text with half-up rounding; NaN and infinities are shown as
 * zero.
 */
package com.fentaza.dm.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumbUtils {

    /**
     * 保留digits位小数(四舍五入)
     */
    public static String displayDouble(double value, double digits) {
        return toDecimal(value).setScale((int) digits, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 最多保留5位小数，去掉末尾的0
     */
    public static String displayDouble(double value) {
        BigDecimal number = toDecimal(value).setScale(5, RoundingMode.HALF_UP).stripTrailingZeros();
        return number.signum() == 0 ? "0" : number.toPlainString();
    }

    private static BigDecimal toDecimal(double value) {
        // Going through String.valueOf uses the double's shortest decimal form, so 2.675 rounds to
        // 2.68 at two digits rather than to the binary value just below it.
        return Double.isNaN(value) || Double.isInfinite(value) ? BigDecimal.ZERO : new BigDecimal(String.valueOf(value));
    }

    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
