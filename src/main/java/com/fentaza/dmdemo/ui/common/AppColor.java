package com.fentaza.dmdemo.ui.common;

import com.fentaza.dm.common.DMConfig;
import com.fentaza.dmdemo.R;

/**
 * Rise and fall colours. getRed* is the colour of a rise, getGreen* of a fall: with
 * DMConfig.COLOR_STATUS 2 (red rise / green fall) they are red and green; with any other value
 * (1, green rise / red fall) the two are swapped.
 */
public class AppColor {
    private static final int RED = 0xFFE94F4F;
    private static final int GREEN = 0xFF1DB36B;

    private static boolean redRise() {
        return DMConfig.COLOR_STATUS == 2;
    }

    public static int getRedColor() {
        return redRise() ? RED : GREEN;
    }

    public static int getGreenColor() {
        return redRise() ? GREEN : RED;
    }

    public static int getRedQuoteBg() {
        return redRise() ? R.drawable.bg_corners_red_3dp : R.drawable.bg_corners_green_3dp;
    }

    public static int getGreenQuoteBg() {
        return redRise() ? R.drawable.bg_corners_green_3dp : R.drawable.bg_corners_red_3dp;
    }
}
