/*
 * Phone address screen, using BaseAddressActivity without any changes.
 */
package ru.cynevan.android.ui.club.address.phone;

import ru.cynevan.android.ui.club.address.BaseAddressActivity;

public class PhoneAddressActivity extends BaseAddressActivity {
}
