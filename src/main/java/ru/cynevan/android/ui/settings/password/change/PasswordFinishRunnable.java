/*
 * When run, finishes the activity of the callback's fragment; it is posted with a delay after a
 * successful password change.
 */
package ru.cynevan.android.ui.settings.password.change;

class PasswordFinishRunnable implements Runnable {

    final PasswordChangeCallback owner;

    PasswordFinishRunnable(PasswordChangeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // the fragment may have been detached during the delay
        if (owner.fragment.getActivity() != null) {
            owner.fragment.getActivity().finish();
        }
    }
}
