/*
 * Attaches the phone watcher once the phone field has been laid out and removes itself right away,
 * so it acts only on the first layout pass.
 */
package ru.cynevan.android.ui.profile.edit;

import android.os.Build;
import android.view.ViewTreeObserver;

class PhoneLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ProfileEditFragment fragment;

    PhoneLayoutListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.phoneField.addTextChangedListener(fragment.phoneWatcher);

        // Same version split as the other layout listeners: removeOnGlobalLayoutListener needs API
        // 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.phoneField.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.phoneField.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
