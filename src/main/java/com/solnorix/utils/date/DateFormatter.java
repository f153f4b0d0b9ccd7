package com.solnorix.utils.date;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses dates with a pattern in the default time zone. Parsing is strict: text that
 * does not match the pattern, or names a day that does not exist, throws ParseException.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Date parse(String text, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        if (date == null || position.getIndex() != text.length()) {
            throw new ParseException("Unparseable date: \"" + text + "\"",
                    date == null ? position.getErrorIndex() : position.getIndex());
        }
        return date;
    }
}
