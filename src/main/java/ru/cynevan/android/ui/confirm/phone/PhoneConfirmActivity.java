/*
 * Phone variant of the confirmation screen; its onCreate only calls BaseConfirmActivity's
 * onCreate.
 */
package ru.cynevan.android.ui.confirm.phone;

import android.os.Bundle;

import ru.cynevan.android.ui.confirm.BaseConfirmActivity;

public class PhoneConfirmActivity extends BaseConfirmActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
