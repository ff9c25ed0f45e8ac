/*
 * Runs after the register click: it resolves the agreement activity and opens it for a result with
 * request code 2, the code LoginFragment.onActivityResult checks.
 */
package ru.cynevan.android.ui.login.loginform;

import android.content.Intent;
import android.view.View;

import ru.cynevan.android.ui.register.children.agreement.BaseAgreementActivity;

import su.elreza.android.util.ViewUtils;

class RegisterAgreementRunnable implements Runnable {

    final LoginFragment loginFragment;
    final View view;

    RegisterAgreementRunnable(LoginFragment loginFragment, View view) {
        this.loginFragment = loginFragment;
        this.view = view;
    }

    @Override
    public void run() {
        Class<?> activity = ViewUtils.resolveActivity(loginFragment.getActivity(), BaseAgreementActivity.class);
        // If no activity resolves or the fragment is detached, nothing starts and the register
        // button stays disabled.
        if (activity != null && loginFragment.isAdded()) {
            Intent intent = new Intent(loginFragment.getActivity(), activity);
            view.setEnabled(true);
            loginFragment.startActivityForResult(intent, 2);
        }
    }
}
