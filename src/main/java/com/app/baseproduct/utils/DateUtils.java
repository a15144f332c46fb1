package com.app.baseproduct.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * A unix time in seconds as "yyyy-MM-dd"; 0 (no date) gives "".
     */
    public static String formatDate(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        // Date wants milliseconds; the day is taken in the device's time zone, e.g. 86400 gives
        // "1970-01-02" in UTC.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
