package com.iflytek.hfcredit.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getNowDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Re-formats a date text, e.g. getDate("20190305", "yyyyMMdd", "MM月dd日") = "03月05日". A text
     * that does not parse comes back unchanged.
     */
    public static String getDate(String value, String fromPattern, String toPattern) {
        if (value == null) return "";
        try {
            Date d = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(value);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
        } catch (ParseException e) {
            return value;
        }
    }
}
