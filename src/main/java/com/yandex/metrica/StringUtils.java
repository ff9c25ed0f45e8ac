/*
 * Null-tolerant emptiness test; a string of spaces counts as non-empty.
 */
package com.yandex.metrica;

final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for the empty string.
     */
    static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
