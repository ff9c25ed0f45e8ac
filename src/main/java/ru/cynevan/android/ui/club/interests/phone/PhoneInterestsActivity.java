/*
 * Adds nothing to BaseInterestsActivity; all of its behavior is inherited.
 */
package ru.cynevan.android.ui.club.interests.phone;

import ru.cynevan.android.ui.club.interests.BaseInterestsActivity;

public class PhoneInterestsActivity extends BaseInterestsActivity {

}
