/*
 * Lets the user change their password through three fields: old, new and repeated. On send, the
 * input is checked locally. If it passes, the new password goes to the API with a
 * PasswordChangeCallback that later stores it and closes the screen.
 */
package ru.cynevan.android.ui.settings.password.change;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.BaseFragment;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

import su.elreza.android.util.ViewUtils;

public class PasswordFragment extends BaseFragment {

    private static final String TAG = PasswordFragment.class.getCanonicalName();

    private EditText oldPassword;
    /**
     * Package-private so PasswordChangeCallback can hide the keyboard from repeatPassword.
     */
    EditText newPassword;
    EditText repeatPassword;

    /**
     * The watcher is attached only to the repeat field, in onBindListeners.
     */
    private TextWatcher passwordWatcher = new PasswordTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        oldPassword = ViewUtils.findView(view, R.id.fldOldPassword);
        newPassword = ViewUtils.findView(view, R.id.fldNewPassword);
        repeatPassword = ViewUtils.findView(view, R.id.fldRepeatPassword);

        // Fields are assigned before super.onViewCreated. onBindListeners dereferences
        // repeatPassword, so it must be set before that method runs.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onBindListeners(View root) {
        root.findViewById(R.id.btnSend).setOnClickListener(this);

        repeatPassword.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend: {
                // The button stays disabled while the input is checked and the request is started,
                // then is re-enabled within this same call.
                v.setEnabled(false);

                if (validateInput()) {
                    String password = newPassword.getText().toString();
                    getApiManager().changePassword(
                            password,
                            new PasswordChangeCallback(this, password)
                    );
                }

                v.setEnabled(true);
                break;
            }
        }
    }

    /**
     * Runs the checks in order, stopping at the first failure with its toast and a false result.
     * The old password must match the one held by the user manager, and the new and repeated ones
     * must each have at least 6 characters and be equal. For example, a correct old password, new
     * "abcdef" and repeat "abcde" fails at the repeat length check with the same too-short toast.
     */
    private boolean validateInput() {
        boolean result = false;
        String oldPass = oldPassword.getText().toString();
        String newPass = newPassword.getText().toString();
        String repeatPass = repeatPassword.getText().toString();

        if (TextUtils.isEmpty(oldPass)) {
            ToastDialogFragment.show(getActivity(), R.string.toast_old_password_invalid);
        } else if (!getUserManager().getPassword().equals(oldPass)) {
            ToastDialogFragment.show(getActivity(), R.string.toast_old_password_not_equal_invalid);
        } else if (TextUtils.isEmpty(newPass)) {
            ToastDialogFragment.show(getActivity(), R.string.toast_password_invalid);
        } else if (newPass.length() < 6) {
            ToastDialogFragment.show(getActivity(), R.string.toast_password_small_invalid);
        } else if (TextUtils.isEmpty(repeatPass)) {
            ToastDialogFragment.show(getActivity(), R.string.toast_password_confirmation_invalid);
        } else if (repeatPass.length() < 6) {
            ToastDialogFragment.show(getActivity(), R.string.toast_password_small_invalid);
        } else if (!newPass.equals(repeatPass)) {
            ToastDialogFragment.show(getActivity(), R.string.toast_password_not_equal_confirmation_invalid);
        } else {
            result = true;
        }
        return result;
    }
}
