/*
 * Stateless string and time helpers: whitespace stripping, full-width to half-width conversion,
 * and a Chinese "minutes/hours/days ago" label.
 */
package com.solnorix.uranus.common.util;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Common Util
 */
public final class CommonUtil {
    // Deny the create actively
    private CommonUtil() {
        throw new AssertionError("Don't instance!");
    }

    /**
     * 过滤所有的空格等控制符
     */
    public static String replaceBlank(String src) {
        String dest = "";
        if (src != null) {
            // Java's \s covers only ASCII whitespace, so a full-width space survives; null input
            // yields an empty string.
            Pattern p = Pattern.compile("\\s+");
            Matcher m = p.matcher(src);
            dest = m.replaceAll("");
        }
        return dest;
    }

    // 全角转半角
    public static String replaceDBCWithSBC(String input) {
        // input must not be null.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 (U+3000) becomes ASCII space 32; other chars in 65281..65374 shift down by
            // 65248 to 33..126, e.g. full-width 'A' 65313 becomes 65.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 按时间展示信息
     */
    public static String getDayOrHourDisplayString(Date time) {
        StringBuilder sb = new StringBuilder();
        // Whole elapsed seconds; a future time gives a negative count, which falls into the minute
        // branch.
        long seconds = (new Date().getTime() - time.getTime()) / 1000;

        if (seconds < 60 * 60) {
            // Each unit adds 1 to the truncated count, e.g. 150 seconds gives 2+1 = 3 minutes, and
            // 0 seconds reads as 1 minute.
            sb.append(seconds / (60) + 1).append("分钟之前");
        } else if (seconds < 24 * 60 * 60) {
            sb.append(seconds / (60 * 60) + 1).append("小时之前");
        } else {
            sb.append(seconds / (24 * 60 * 60) + 1).append("天之前");
        }
        return sb.toString();
    }

}
