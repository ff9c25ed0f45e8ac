/*
 * Reports an exception from onError on the UI thread, after hiding the progress overlay. The
 * stored exception is rethrown so the catch clauses can pick the handling by type. A
 * UserRecoverableAuthException launches its recovery intent with request code 10821, which
 * onActivityResult treats like the account picker, but only if some activity resolves it. In every
 * other case the message goes into an OK dialog.
 */
package ru.cynevan.android.ui.login;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.auth.UserRecoverableAuthException;

import ru.cynevan.android.ui.base.dialog.OkDialogFragment;

class LoginExceptionTask implements Runnable {
	final LoginSelectorActivity activity;
	final Exception exception;

	LoginExceptionTask(LoginSelectorActivity activity, Exception exception) {
		this.activity=activity;
		this.exception=exception;
	}

	@Override
	public void run() {
		activity.hideProgress();
		try {
			throw this.exception;
		} catch(UserRecoverableAuthException exception) {
			Intent anyIntent = exception.getIntent();
			// Checking with queryIntentActivities and MATCH_DEFAULT_ONLY makes sure
			// startActivityForResult has a target before it is called.
			if(this.activity.getPackageManager()
					.queryIntentActivities(anyIntent,
					PackageManager.MATCH_DEFAULT_ONLY)
					.size() > 0) {
				this.activity.startActivityForResult(
						anyIntent, 10821);
			} else {
				OkDialogFragment.newInstance(exception.getMessage())
					.show(this.activity.getSupportFragmentManager(), "request_error");
			}
		} catch (Exception e) {
			OkDialogFragment.newInstance(e.getMessage()).show(
				activity.getSupportFragmentManager(), "request_error");
		}
	}
}
