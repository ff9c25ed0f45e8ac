/*
 * Tablet variant of the choice screen; it adds nothing, and its onCreate simply calls the
 * BaseChoiceActivity implementation.
 */
package ru.cynevan.android.ui.card.create.choice.tablet;

import android.os.Bundle;

import ru.cynevan.android.ui.card.create.choice.BaseChoiceActivity;

public class TabletChoiceActivity extends BaseChoiceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
