/*
 * Helper for XML pull parsing that tests the name of the current element.
 */
package com.yandex.metrica;

import org.xmlpull.v1.XmlPullParser;

final class ParserUtils {

    private ParserUtils() {
    }

    /**
     * True at the start tag of a host element, whose text is the report host.
     */
    static boolean isHostSection(XmlPullParser parser) {
        // Calling equals on the literal makes a null name, such as at text events, give false.
        return "host".equals(parser.getName());
    }
}
