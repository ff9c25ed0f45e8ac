package ru.cynevan.android;

/**
 * Actions are prefixed with the canonical class name, for example
 * "ru.cynevan.android.BroadcastEvents.event.logout".
 */
public class BroadcastEvents {
    private static final String className = BroadcastEvents.class.getCanonicalName();

    public static final String logoutAction = className + ".event.logout";
    public static final String updatePromoAction = className + ".event.update.promo";
}
