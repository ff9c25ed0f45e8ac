/*
 * PIN entry screen that finishes an e-mail sign-up. Save runs SubmitPinTask when the PIN is
 * non-empty. From there SubmitCallback, ProfileCallback, RepeatCallback and AvatarCallback each
 * start the next request, using the fragment's user, pinField and callback fields. Whichever step
 * ends the chain closes the wait dialog. Repeat sends the sign-up again, and Clear empties the
 * field.
 */
package ru.cynevan.android.ui.confirm.pin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.SocialNetwork;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.db.model.User;
import ru.cynevan.android.ui.base.BaseFragment;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

import su.elreza.android.util.TaskRunner;
import su.elreza.android.util.ViewUtils;

public class PinConfirmFragment extends BaseFragment {
    private static final String CLASS_NAME = PinConfirmFragment.class.getCanonicalName();

    public static final String ARG_USER_LOGIN = String.format("%s.arg.user.login", CLASS_NAME);

    EditText pinField;

    /**
     * One instance of each step callback lives on the fragment, because each step passes the next
     * step's callback from here.
     */
    ApiCallback<JSONObject> profileCallback = new ProfileCallback(this);
    ApiCallback<JSONObject> repeatCallback = new RepeatCallback(this);
    ApiCallback<JSONObject> avatarCallback = new AvatarCallback(this);

    private String login;
    /**
     * Looked up by login in onCreate. SubmitPinTask sends its login, and SubmitCallback stores it
     * as the signed-in user.
     */
    User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            login = args.getString(ARG_USER_LOGIN);

            user = UserDao.getByLogin(login);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirmation, null);
    }

    @Override
    public void onBindListeners(View view) {
        view.findViewById(R.id.btnClearPinCode).setOnClickListener(this);
        view.findViewById(R.id.btnSave).setOnClickListener(this);
        view.findViewById(R.id.btnRepeatAgain).setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pinField = ViewUtils.findView(view, R.id.fldPinCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                // Disabled at once to stop double submits. It is enabled again by a failed check
                // below, by SubmitPinTask.onError, or by SubmitCallback.onFinish.
                view.setEnabled(false);

                if (getActivity() != null) {
                    ViewUtils.hideKeyboard(getActivity(), pinField);
                }

                if (validatePin()) {
                    TaskRunner.run(getActivity(), new SubmitPinTask(this, view));
                } else {
                    view.setEnabled(true);
                }
                break;
            case R.id.btnClearPinCode:
                pinField.setText("");
                break;
            case R.id.btnRepeatAgain:
                view.setEnabled(false);

                // The user to sign up again is picked by the user manager's login, not by the
                // login argument.
                User user = UserDao.getByLogin(getUserManager().getLogin());

                getApiManager().signUp(user, getUserManager().getPassword(), SocialNetwork.E_Mail.getCode(), new RepeatErrorCallback(this));

                // Re-enabled as soon as signUp returns, without waiting for RepeatErrorCallback.
                view.setEnabled(true);
                break;
            default:
                break;
        }
    }

    private boolean validatePin() {
        boolean result = true;

        String pin = pinField.getText().toString();

        // Only emptiness is checked, so any non-empty text of any length or characters is sent.
        if (TextUtils.isEmpty(pin)) {
            ToastDialogFragment.show(getActivity(), R.string.toast_error_pin_code);

            result = false;
        }

        return result;
    }
}
