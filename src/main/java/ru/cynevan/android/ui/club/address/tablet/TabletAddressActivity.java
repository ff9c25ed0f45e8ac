/*
 * Tablet address screen, reusing the phone address activity unchanged.
 */
package ru.cynevan.android.ui.club.address.tablet;

import ru.cynevan.android.ui.club.address.phone.PhoneAddressActivity;

public class TabletAddressActivity extends PhoneAddressActivity {
}
