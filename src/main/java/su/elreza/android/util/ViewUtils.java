/*
 * Stateless static helpers. findView casts unchecked, so a wrong target type fails where the
 * caller assigns it. The keyboard helpers go through InputMethodManager, and resolveActivity maps
 * a base screen class to a device-specific one by naming convention and reflection.
 */
package su.elreza.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * View lookups, the soft keyboard, and the choice between the phone and the tablet variant of
 * a screen.
 */
public class ViewUtils {

    /**
     * Smallest screen width, in dp, from which the tablet variants are used.
     */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    /**
     * findViewById typed by the caller.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        // A missing id gives null, and a view of another type throws ClassCastException only where
        // the caller assigns it.
        return (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * Hides the soft keyboard from the view that has the focus, if any.
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideKeyboard(activity, focus);
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard whether it was opened implicitly or explicitly.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    public static void showSoftKeyboard(Activity activity, View view) {
        // Focus comes first because showSoftInput acts on the view that holds input focus.
        view.requestFocus();
        InputMethodManager manager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made by the user, so the system may decline it.
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The screen class to start for a Base*Activity on this device: for
     * {@code <pkg>.BaseXActivity}, {@code <pkg>.phone.PhoneXActivity}, or
     * {@code <pkg>.tablet.TabletXActivity} when the smallest screen width is 600 dp or more.
     * Null when there is no such class. Without a context the system configuration decides.
     */
    public static <T> Class<? extends T> resolveActivity(Context context, Class<T> base) {
        Configuration configuration = (context != null ? context.getResources() : Resources.getSystem())
                .getConfiguration();
        // For example, a 360 dp phone gets the phone class and a 600 dp tablet gets the tablet
        // one.
        boolean tablet = configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;

        String fullName = base.getName();
        // Splits at the last dot, so "a.b.BaseMainActivity" gives "a.b" and "MainActivity", which
        // is "a.b.phone.PhoneMainActivity" on a phone.
        int dot = fullName.lastIndexOf('.');
        String packageName = fullName.substring(0, dot);
        String name = fullName.substring(dot + 1);
        // A name without the Base prefix is kept whole.
        if (name.startsWith("Base")) {
            name = name.substring("Base".length());
        }
        String className = packageName + (tablet ? ".tablet.Tablet" : ".phone.Phone") + name;

        try {
            // asSubclass throws ClassCastException when the class found does not extend base; only
            // a missing class gives null.
            return Class.forName(className).asSubclass(base);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
