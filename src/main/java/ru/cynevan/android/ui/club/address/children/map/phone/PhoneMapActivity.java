/*
 * Phone variant of the map activity, adding nothing to BaseMapActivity.
 */
package ru.cynevan.android.ui.club.address.children.map.phone;

import ru.cynevan.android.ui.club.address.children.map.BaseMapActivity;

public class PhoneMapActivity extends BaseMapActivity {
}
