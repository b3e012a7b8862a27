/*
 * Replaces each <time>…</time> tag in a message with its enclosed number formatted by
 * DateUtil.longTimeFormat2; a null message yields an empty string.
 */
package com.fentaza.dmdemo.utils;

import com.github.tifezh.kchartlib.utils.DateUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgTimeUtils {
    public static String parseingTime(String content) {

        String regext = "<time>(.+?)</time>";
        String text = content == null ? "" : content;
        Pattern pattern = Pattern.compile(regext);
        Matcher matcher = pattern.matcher(text);
        StringBuffer sbr = new StringBuffer();

        while (matcher.find()) {
            // The lazy (.+?) takes the shortest text up to each closing tag; non-numeric content
            // throws NumberFormatException out of the method.
            matcher.appendReplacement(sbr, DateUtil.longTimeFormat2.format(Long.parseLong(matcher.group(1))));

        }

        matcher.appendTail(sbr);
        return sbr.toString();
    }

}
