package ru.cynevan.android.db.model;

public enum Club$CardKind {
    REAL("real"), DEMO("demo"), DEMO_TO_REAL("demo_to_real_cards"), GENERATED("generated");

    private final String value;

    Club$CardKind(String val) {
        this.value = val;
    }

    public String getValue() {
        return value;
    }

    /**
     * Match is exact and case-sensitive; a null or unknown value throws IllegalArgumentException,
     * never returns null.
     */
    public static Club$CardKind getCardKingByValue(String val) {
        for (Club$CardKind v : Club$CardKind.values()) {
            if (v.getValue().equals(val)) {
                return v;
            }
        }
        // Reached only when no constant's value equals val.
        throw new IllegalArgumentException("Do not found enum object with value: " + val);
    }
}
