/*
 * Click handler for the toolbar navigation icon that finishes the password-reset activity it was
 * given.
 */
package ru.cynevan.android.ui.register.forgetpassword;

import android.view.View;

class NavigateBackListener implements View.OnClickListener {

    final ForgetPasswordActivity activity;

    NavigateBackListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
