package ru.cynevan.android.ui.club.gifts.phone;

import ru.cynevan.android.ui.club.gifts.BaseGiftsActivity;

/**
 * PhoneGiftsActivity.java<br/>
 * Main {@link android.app.Activity} implementation for smartphone devices
 */
public class PhoneGiftsActivity extends BaseGiftsActivity {
}
