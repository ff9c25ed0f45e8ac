/*
 * Tablet variant of the avatar-change screen; it adds nothing to its base.
 */
package ru.cynevan.android.ui.profile.children.avatar.tablet;

import ru.cynevan.android.ui.profile.children.avatar.BaseChangeAvatarActivity;

public class TabletChangeAvatarActivity extends BaseChangeAvatarActivity {
}
