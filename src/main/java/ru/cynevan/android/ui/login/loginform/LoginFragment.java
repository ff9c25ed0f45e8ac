/*
 * Shows the email-and-password login form and routes its buttons: login, registration through an
 * agreement screen, password recovery, contact by email and server selection. attemptLogin
 * validates the input and sends the credentials, handing the outcome to ApiLoginCallback. That
 * callback chains a second load, and LoginResponseCallback turns its result into opening the main
 * screen. The field references and the keyboardVisible and focusedField state are package-visible
 * so that the helper callbacks and runnables in this package can read and update them.
 */
package ru.cynevan.android.ui.login.loginform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONObject;

import ru.cynevan.android.InputPatterns;
import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.ui.base.BaseFragment;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;
import ru.cynevan.android.ui.login.serverdialog.SelectServerDialog;
import ru.cynevan.android.ui.register.BaseRegisterActivity;
import ru.cynevan.android.ui.register.forgetpassword.ForgetPasswordActivity;

import su.elreza.android.util.ViewUtils;

public class LoginFragment extends BaseFragment implements View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private static final String CLASS_NAME = LoginFragment.class.getCanonicalName();

    EditText emailField;
    EditText passwordField;

    ScrollView scrollView;

    /**
     * The text field that most recently gained focus, read by KeyboardLayoutListener to scroll it
     * above the keyboard; null until a field is focused.
     */
    EditText focusedField;
    View loginButton;

    /**
     * Written by KeyboardLayoutListener on every layout pass; onFocusChange scrolls only while it
     * is true.
     */
    boolean keyboardVisible;

    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * One instance is shared by every login attempt, and ApiLoginCallback passes it to
     * loadGeneralInfo as the follow-up step.
     */
    ApiCallback<JSONObject> loginCallback = new LoginResponseCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyboardVisible = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // All views are looked up before super.onViewCreated; onBindListeners dereferences
        // emailField and passwordField, so both must be set before it runs.
        scrollView = ViewUtils.findView(view, R.id.scroll);
        loginButton = ViewUtils.findView(view, R.id.btnLogin);

        emailField = ViewUtils.findView(view, R.id.fldEmail);
        passwordField = ViewUtils.findView(view, R.id.fldPassword);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onBindListeners(View view) {

        view.findViewById(R.id.btnConnectWithUs).setOnClickListener(this);
        view.findViewById(R.id.btnLogin).setOnClickListener(this);
        view.findViewById(R.id.btnRegister).setOnClickListener(this);
        view.findViewById(R.id.btnForgetPassword).setOnClickListener(this);
        ((EditText) view.findViewById(R.id.fldPassword)).setOnEditorActionListener(this);

        final View contentView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // The listener is attached to the activity's content view rather than this fragment's
        // view, so the height check covers the whole window.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, contentView));

        emailField.setOnFocusChangeListener(this);
        passwordField.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConnectWithUs:

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                emailIntent.setData(Uri.parse("mailto:info@mail.example"));
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(emailIntent, getString(R.string.btn_connect_with_us_title)));

                break;
            case R.id.btnForgetPassword:

                startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));

                break;
            case R.id.btnLogin:
                // If the fragment has no base activity, the click does nothing.
                if (getBaseActivity() != null) {
                    getBaseActivity().post(new LoginClickRunnable(this));
                }
                break;
            case R.id.btnRegister:

                // The register button stays disabled until RegisterAgreementRunnable re-enables
                // it, which happens only when an agreement activity resolves and the fragment is
                // still added.
                view.setEnabled(false);

                if (getBaseActivity() != null) {
                    getBaseActivity().post(new RegisterAgreementRunnable(this, view));
                }

                break;

            case R.id.selectServer:

                SelectServerDialog dialog = SelectServerDialog.newInstance();

                FragmentTransaction aft = getActivity().getSupportFragmentManager().beginTransaction();

                aft.add(dialog, "select_server_dialog");
                aft.commitAllowingStateLoss();

                break;

        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {

        // Masking with IME_MASK_ACTION strips the option bits so only the action code is compared;
        // any action other than Done returns false and is left to default handling.
        switch (actionId & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_DONE:
                if (getBaseActivity() != null) {
                    getBaseActivity().post(new EditorLoginRunnable(this));
                }
                return true;
        }

        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 2 is the one RegisterAgreementRunnable uses, so an accepted agreement leads
        // on to the registration activity resolved here.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            Class<?> activity = ViewUtils.resolveActivity(getActivity(), BaseRegisterActivity.class);

            if (activity != null && getActivity() != null) {
                startActivity(new Intent(getActivity(), activity));
            }

        }
    }

    /**
     * Both fields must be non-empty and the email must match InputPatterns.EMAIL; the password
     * gets no further check.
     */
    private boolean isInputValid() {
        String email = emailField.getText().toString();
        String passcode = passwordField.getText().toString();
        return !TextUtils.isEmpty(email) && !TextUtils.isEmpty(passcode) && InputPatterns.EMAIL.matcher(email).matches();
    }

    final void attemptLogin() {

        // The button stays disabled while a request is pending, so repeated taps cannot send a
        // second one. ApiLoginCallback.onFinish re-enables it, and the invalid-input branch
        // re-enables it directly.
        loginButton.setEnabled(false);

        ViewUtils.hideKeyboard(getActivity(), passwordField);

        if (isInputValid()) {
            String email = emailField.getText().toString().toLowerCase();
            String password = passwordField.getText().toString();
            // The email is lowercased before sending, while the password is sent exactly as typed.
            getApiManager().register(email, password, new ApiLoginCallback(this));
        } else {
            loginButton.setEnabled(true);
            showError(getString(R.string.toast_validation_error));
        }

    }

    final void showError(String error) {

        // Every error shown through this method also calls AccountManager logout, including errors
        // from the follow-up load that runs after the credentials were stored.
        AccountManager.getInstance().logout();
        OkDialogFragment dialogFragment = OkDialogFragment.newInstance(error, getString(R.string.next));
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(dialogFragment, "creat_card_error");
        ft.commitAllowingStateLoss();

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only focus gains on text fields are recorded; losing focus leaves focusedField
        // unchanged.
        if (view instanceof EditText && hasFocus) {
            focusedField = (EditText) view;
            if (keyboardVisible) {
                scrollView.smoothScrollTo(0, (int) view.getY() - 12);
            }
        }
    }

}
