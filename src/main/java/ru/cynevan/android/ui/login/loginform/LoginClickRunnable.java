/*
 * Task posted when the login button is clicked; it runs the same attemptLogin as the keyboard Done
 * action.
 */
package ru.cynevan.android.ui.login.loginform;

class LoginClickRunnable implements Runnable {

    final LoginFragment loginFragment;

    LoginClickRunnable(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void run() {
        loginFragment.attemptLogin();
    }
}
