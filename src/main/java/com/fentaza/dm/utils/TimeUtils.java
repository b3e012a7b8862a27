package com.fentaza.dm.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String getFormatTime5(long time) {
        // Epoch milliseconds in the default time zone; a fresh formatter per call keeps threads
        // from sharing one.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
