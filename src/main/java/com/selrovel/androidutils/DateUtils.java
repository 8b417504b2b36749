/*
 * Reads backend date strings by trying fixed patterns in order, in Locale.US and with strict
 * parsing, and formats the result in the device's date and time formats. parseDateTime falls back
 * to parseDate. formatStoredDate shows date and time when the value has a time, only the date
 * otherwise, and the raw value when neither reads.
 */
package com.selrovel.androidutils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The backend's dates and date-times: parsing them and formatting them for display.
 */
public class DateUtils {

    /** The forms a backend date-time comes in. */
    private static final String[] DATE_TIME_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "dd.MM.yyyy HH:mm"};

    /** Parses a backend date ("yyyy-MM-dd", with or without time, or "dd.MM.yyyy"); null when empty or unreadable. */
    public static Date parseDate(Context context, String value) {
        return parse(value, "yyyy-MM-dd", "dd.MM.yyyy");
    }

    /** Parses a backend date-time ("yyyy-MM-dd HH:mm:ss" or ISO "T" form), else as a plain date. */
    public static Date parseDateTime(Context context, String value) {
        Date date = parse(value, DATE_TIME_PATTERNS);
        // A value without a time, such as one in "yyyy-MM-dd" form, fails every date-time pattern
        // and is read as a date at midnight.
        return date != null ? date : parseDate(context, value);
    }

    /** Formats a date in the device's date format; "" for null. */
    public static String formatDate(Context context, Date date) {
        return date == null ? "" : android.text.format.DateFormat.getDateFormat(context).format(date);
    }

    /**
     * Display text of a stored form date or date-time value; a value it cannot read is returned
     * unchanged.
     */
    public static String formatStoredDate(Context context, String value) {
        // Date-time patterns go first because the plain "yyyy-MM-dd" pattern also accepts a value
        // with a time after it, since parse stops where the pattern ends, and the time would be
        // lost.
        Date dateTime = parse(value, DATE_TIME_PATTERNS);
        if (dateTime != null) {
            return formatDate(context, dateTime) + " " + android.text.format.DateFormat.getTimeFormat(context).format(dateTime);
        }
        Date date = parseDate(context, value);
        // Unreadable values are shown as they came, so a backend format not listed here still
        // shows something.
        return date != null ? formatDate(context, date) : value;
    }

    private static Date parse(String value, String... patterns) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        for (String pattern : patterns) {
            // A new SimpleDateFormat per pattern and call, since the class is not thread-safe;
            // Locale.US keeps parsing independent of the device language.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects out-of-range parts, e.g. a 13th month, instead of rolling
            // them into the next year.
            format.setLenient(false);
            try {
                // The first pattern that reads the value wins; "yyyy-MM-dd'T'HH:mm:ss" values fail
                // the space pattern at the 'T' and match the second one.
                return format.parse(value.trim());
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}
