/*
 * Uses the phone interests activity unchanged, declaring no members of its own.
 */
package ru.cynevan.android.ui.club.interests.tablet;

import ru.cynevan.android.ui.club.interests.phone.PhoneInterestsActivity;

public class TabletInterestsActivity extends PhoneInterestsActivity {

}
