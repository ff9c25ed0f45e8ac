/*
 * Phone variant of the card screen; onCreate only calls through to BaseCardActivity.
 */
package ru.cynevan.android.ui.card.phone;

import android.os.Bundle;

import ru.cynevan.android.ui.card.BaseCardActivity;

/**
 * Class PhoneCardActivity.
 *
 */
public class PhoneCardActivity extends BaseCardActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
