/*
 * Tablet variant of the request screen; it adds nothing and its onCreate just calls
 * BaseRequestActivity's implementation.
 */
package ru.cynevan.android.ui.card.create.request.tablet;

import android.os.Bundle;

import ru.cynevan.android.ui.card.create.request.BaseRequestActivity;

public class TabletRequestActivity extends BaseRequestActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
