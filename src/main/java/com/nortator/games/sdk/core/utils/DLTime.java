/*
 * Formats a fixed instant as ISO-8601 text in a given time zone.
 */
package com.nortator.games.sdk.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 带时区的时间文本, 如 2024-01-02T03:04:05.678+08:00
 */
public class DLTime {

    private final Date date;
    private final TimeZone timeZone;

    public DLTime(Date date, TimeZone timeZone) {
        this.date = date;
        this.timeZone = timeZone;
    }

    public String getTime() {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        // Locale.US keeps the digits ASCII, and XXX writes Z for a zero offset.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        format.setTimeZone(timeZone);
        return format.format(date);
    }
}
