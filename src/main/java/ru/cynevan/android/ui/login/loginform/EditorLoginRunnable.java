/*
 * Task posted when the keyboard's Done action fires on the password field; it starts the login
 * attempt on the fragment.
 */
package ru.cynevan.android.ui.login.loginform;

class EditorLoginRunnable implements Runnable {

    final LoginFragment loginFragment;

    EditorLoginRunnable(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void run() {
        loginFragment.attemptLogin();
    }
}
