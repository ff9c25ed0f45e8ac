/*
 * Tablet variant of the card screen; onCreate only calls through to BaseCardActivity.
 */
package ru.cynevan.android.ui.card.tablet;

import android.os.Bundle;

import ru.cynevan.android.ui.card.BaseCardActivity;

/**
 * Class TabletCardActivity.
 *
 */
public class TabletCardActivity extends BaseCardActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
