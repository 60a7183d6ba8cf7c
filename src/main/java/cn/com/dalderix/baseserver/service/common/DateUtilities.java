/*
 * Formats the current time and measures the gap between two time strings, each with a
 * SimpleDateFormat built per call from the given pattern.
 */
package cn.com.dalderix.baseserver.service.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具
 */
public class DateUtilities {

    /**
     * 按格式取当前时间
     */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 按格式比较两个时间，返回t1-t2的毫秒数
     */
    public static long compareStringTime(String t1, String t2, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            // The result is positive when t1 is later. With pattern HHmm, "1030" minus "1000"
            // gives 1800000.
            return format.parse(t1).getTime() - format.parse(t2).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("时间[" + t1 + "][" + t2 + "]不符合格式" + pattern);
        }
    }
}
