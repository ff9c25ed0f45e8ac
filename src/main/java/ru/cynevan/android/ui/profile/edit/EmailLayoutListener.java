/*
 * Attaches the email watcher once the email field has been laid out, then unregisters itself so it
 * runs a single time.
 */
package ru.cynevan.android.ui.profile.edit;

import android.os.Build;
import android.view.ViewTreeObserver;

class EmailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ProfileEditFragment fragment;

    EmailLayoutListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.emailField.addTextChangedListener(fragment.emailWatcher);

        // removeOnGlobalLayoutListener exists from API 16 on; older releases only have the
        // removeGlobalOnLayoutListener spelling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.emailField.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.emailField.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
