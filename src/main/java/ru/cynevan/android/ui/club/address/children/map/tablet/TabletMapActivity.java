/*
 * Tablet variant of the map activity, adding nothing to BaseMapActivity.
 */
package ru.cynevan.android.ui.club.address.children.map.tablet;

import ru.cynevan.android.ui.club.address.children.map.BaseMapActivity;

public class TabletMapActivity extends BaseMapActivity {
}
