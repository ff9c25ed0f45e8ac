package ru.cynevan.android.ui.club.gifts.tablet;

import ru.cynevan.android.ui.club.gifts.phone.PhoneGiftsActivity;

/**
 * TabletGiftsActivity.java<br/>
 * Main {@link android.app.Activity} implementation for tablet devices
 * For now it is the same as {@link PhoneGiftsActivity}
 */
public class TabletGiftsActivity extends PhoneGiftsActivity {

}
