/*
 * Maps each kind of server status to a string resource shown to the user. Four kinds share the
 * general-error message, so only OK, ACCESS_DENIED and ALREADY_EXISTS have their own text.
 */
package ru.cynevan.android.api;

import ru.cynevan.android.R;

enum ServerError {
	
	OK(R.string.server_error_ok),
	GENERAL_ERROR(R.string.server_error_general_error),
	WRONG_PARAMETER(R.string.server_error_general_error),
	ACCESS_DENIED(R.string.server_error_access_denied),
	ALREADY_EXISTS(R.string.server_error_already_exists),
	UNDEFINED_COMMAND(R.string.server_error_general_error),
	INTERNAL_SERVER_ERROR(R.string.server_error_general_error);
	
	private int messageRes;
	
	private ServerError(int messageRes) {
		this.messageRes = messageRes;
	}
	
	public int getMessageRes() {
		return this.messageRes;
	}
	
}
