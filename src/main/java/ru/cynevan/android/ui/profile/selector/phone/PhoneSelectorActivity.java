/*
 * Phone variant of the profile selector screen; it adds no behaviour and onCreate only runs the
 * BaseSelectorActivity setup.
 */
package ru.cynevan.android.ui.profile.selector.phone;

import android.os.Bundle;

import ru.cynevan.android.ui.profile.selector.BaseSelectorActivity;

public class PhoneSelectorActivity extends BaseSelectorActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
