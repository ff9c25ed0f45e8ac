/*
 * After each layout pass, decides whether the on-screen keyboard is shown by comparing the content
 * view's height with its root view's height. It records the result in the fragment's
 * keyboardVisible flag, and while the keyboard is shown it scrolls the focused field into view.
 */
package ru.cynevan.android.ui.login.loginform;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LoginFragment loginFragment;
    final View rootView;

    KeyboardLayoutListener(LoginFragment loginFragment, View rootView) {
        this.loginFragment = loginFragment;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        // Example: a root view 1920 px tall and a content view 1100 px tall give 820, which is
        // above the 100 px threshold, so the keyboard counts as shown.
        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
        if (heightDiff > 100) {
            if (loginFragment.focusedField != null) {
                // Scrolls to 12 px above the field's top, so the field does not sit flush with the
                // scroll view's edge.
                loginFragment.scrollView.smoothScrollTo(0, (int) loginFragment.focusedField.getY() - 12);
            }
            loginFragment.keyboardVisible = true;
        } else {
            loginFragment.keyboardVisible = false;
        }
    }
}
