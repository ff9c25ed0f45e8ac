/*
 * Phone variant of the choice screen; it adds no behaviour and its onCreate only delegates to
 * BaseChoiceActivity.
 */
package ru.cynevan.android.ui.card.create.choice.phone;

import android.os.Bundle;

import ru.cynevan.android.ui.card.create.choice.BaseChoiceActivity;

public class PhoneChoiceActivity extends BaseChoiceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
