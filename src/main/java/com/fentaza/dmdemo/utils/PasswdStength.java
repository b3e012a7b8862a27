package com.fentaza.dmdemo.utils;

public class PasswdStength {
    /**
     * A valid password has 6 to 16 visible ASCII characters (no spaces) with at least one letter
     * and one digit.
     */
    public static boolean isPassword(String passwd) {
        return passwd != null && passwd.matches("(?=.*[0-9])(?=.*[A-Za-z])[\\x21-\\x7e]{6,16}");
    }

    /**
     * 1 weak, 2 medium, 3 strong: the number of kinds used among digits, letters and other
     * characters; anything shorter than 6 is weak.
     */
    public static int getPasswordLevel(String passwd) {
        int kinds = 0;
        if (passwd.matches(".*[0-9].*")) kinds++;
        if (passwd.matches(".*[A-Za-z].*")) kinds++;
        if (passwd.matches(".*[^0-9A-Za-z].*")) kinds++;
        return passwd.length() < 6 ? 1 : Math.max(kinds, 1);
    }
}
