/*
 * Makes a new SimpleDateFormat on each call with the US locale, so month and day names are English
 * and no formatter is shared between threads.
 */
package su.elreza.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text and back, in the default time zone, e.g. "dd.MM.yyyy" on screen and
 * "yyyy/MM/dd" for the server.
 */
public class DateFormatter {

    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /**
     * The time in milliseconds, or 0 when the text does not match the pattern.
     */
    public static long parseDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            // The epoch instant itself also yields 0, so callers cannot tell it from a failed
            // parse.
            return 0;
        }
    }
}
