/*
 * Small null-tolerant helpers for string lists and arrays.
 */
package com.fentaza.dm.utils;

import android.text.TextUtils;

import java.util.ArrayList;

public class StringUtils {

    public static boolean isHasStrInArray(String str, ArrayList<String> list) {
        // A null list counts as not containing the string; contains compares with equals, so null
        // matches a null element.
        return list != null && list.contains(str);
    }

    /**
     * 去掉空字符串，数组为null时返回空列表
     */
    public static ArrayList<String> removeNullStrInStrArr(String[] arr) {
        ArrayList<String> list = new ArrayList<>();
        if (arr != null) {
            for (String s : arr) {
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }
        return list;
    }
}
