/*
 * Receives the outcome of the connection check made when Create is tapped on a valid form: a
 * connection submits the registration, and a failure shows the internet error toast instead.
 */
package ru.cynevan.android.ui.register.form;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import su.elreza.android.util.ConnectionCallback;

class RegisterCallback implements ConnectionCallback {
    final RegisterFragment owner;

    RegisterCallback(RegisterFragment owner){
        this.owner = owner;
    }

    @Override
    public void onConnected() {
        owner.submitRegistration();
    }

    @Override
    public void onConnectionFailed() {
        ToastDialogFragment.show(owner.getActivity(), R.string.toast_internet_error);
    }
}
