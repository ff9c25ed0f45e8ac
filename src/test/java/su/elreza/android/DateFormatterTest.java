/*
 * Round-trips one birthday through DateFormatter.parseDate and DateFormatter.format, using the
 * "yyyy/MM/dd" pattern in both directions and the "dd.MM.yyyy" pattern for output. It also checks
 * that parsing an empty string returns 0 rather than throwing.
 */
package su.elreza.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import su.elreza.android.util.DateFormatter;

/**
 * Birthdays and key dates travel as "yyyy/MM/dd" and show as "dd.MM.yyyy".
 */
public class DateFormatterTest {

    @Test
    public void serverDateShowsOnScreenAndMissingDateIsZero() {
        // The long that parseDate returns is the only thing passed to both format calls, so both
        // strings below come from the same parsed value.
        long birthday = DateFormatter.parseDate("yyyy/MM/dd", "1990/05/17");
        assertEquals("17.05.1990", DateFormatter.format("dd.MM.yyyy", birthday));
        assertEquals("1990/05/17", DateFormatter.format("yyyy/MM/dd", birthday));

        // UserProfileHandler passes optString's "" for a profile without a birthday
        assertEquals(0, DateFormatter.parseDate("yyyy/MM/dd", ""));
    }
}
