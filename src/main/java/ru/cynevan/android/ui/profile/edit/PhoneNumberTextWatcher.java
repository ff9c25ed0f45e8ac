/*
 * Binds PhoneMaskTextWatcher to one fixed phone pattern, which subclasses inherit.
 */
package ru.cynevan.android.ui.profile.edit;

import ru.cynevan.android.utils.PhoneMaskTextWatcher;

public class PhoneNumberTextWatcher extends PhoneMaskTextWatcher {
    public PhoneNumberTextWatcher() {
        super("+7 (###)###-##-##");
    }
}
