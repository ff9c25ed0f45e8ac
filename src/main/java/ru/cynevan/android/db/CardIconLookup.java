package ru.cynevan.android.db;

import java.util.Map;

/**
 * Maps icon names to drawable resources.
 */
public class CardIconLookup {

    private static final Map<String, Integer> icons = new CardIconMap();

    // Returns the drawable id for a known icon name, or -1 otherwise.
    public static int getIconId(String icon) {
        // The key is checked first because get returns null for unknown names, and unboxing that
        // null would throw.
        int foundState = icons.containsKey(icon) ? 0 : -1;
        return foundState == 0 ? icons.get(icon) : foundState;
    }

}
