/*
 * Clears the account state, then opens the sign-in choice as the root of a fresh task.
 */
package ru.cynevan.android.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.ui.login.LoginSelectorActivity;

/**
 * Registered by App for BroadcastEvents.logoutAction, which ApiClient sends when the server
 * refuses the session (error code 3): the user is logged out and sent back to the sign-in choice.
 */
public class LogoutReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AccountManager.getInstance().logout();

		final Intent login = new Intent(context, LoginSelectorActivity.class);
		// NEW_TASK is needed because the context need not be an activity. With CLEAR_TASK every
		// screen of the old task closes, so Back cannot return to a logged-in screen.
		login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(login);
	}
}
