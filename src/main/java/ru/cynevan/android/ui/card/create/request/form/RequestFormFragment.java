/*
 * Card request form for a club, prefilled from the signed-in user's profile. Each field has a
 * clear button. On send, it validates the names, phone and email, normalises the phone number, and
 * submits the request through the API manager. RequestFormCallback then reports the result and
 * re-enables the send button, which is why that field is package-private. The club is loaded once
 * in onCreate from the id placed in the fragment arguments by BaseRequestActivity.
 */
package ru.cynevan.android.ui.card.create.request.form;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.ui.base.BaseFragment;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import ru.cynevan.android.ui.card.create.request.BaseRequestActivity;
import ru.cynevan.android.ui.profile.edit.PhoneNumberTextWatcher;
import su.elreza.android.util.ViewUtils;

public class RequestFormFragment extends BaseFragment {

    private EditText lastNameField;
    private EditText firstNameField;
    private EditText middleNameField;
    private EditText phoneField;
    private EditText emailField;
    private Club club;

    Button sendButton;

    /**
     * A single callback instance is created with the fragment and reused for every send, so its
     * error field carries over until the next success or error overwrites it.
     */
    private ApiCallback<JSONObject> callback = new RequestFormCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument gives -1. onClick refuses to send when the loaded club is null or
        // empty.
        club = ClubDao.getById(getArguments().getInt(BaseRequestActivity.EXTRA_CLUB_ID, -1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (inflater.inflate(R.layout.fragment_last_step, null));
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        // Views are bound before the superclass call, so fields such as phoneField are already set
        // for any listener binding that call may trigger.
        bindViews(contentView);
        super.onViewCreated(contentView, savedInstanceState);
    }

    @Override
    public void onBindListeners(View contentView) {
        contentView.findViewById(R.id.btnPhoneNumberCorner).setOnClickListener(this);
        contentView.findViewById(R.id.btnEmailAddressCorner).setOnClickListener(this);
        contentView.findViewById(R.id.btnClearFirstName).setOnClickListener(this);
        contentView.findViewById(R.id.btnClearLastName).setOnClickListener(this);
        contentView.findViewById(R.id.btnClearMiddleName).setOnClickListener(this);
        contentView.findViewById(R.id.btnSendRequest).setOnClickListener(this);
        phoneField.addTextChangedListener(new PhoneNumberTextWatcher());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClearLastName:
                lastNameField.setText("");
                break;
            case R.id.btnClearFirstName:
                firstNameField.setText("");
                break;
            case R.id.btnClearMiddleName:
                middleNameField.setText("");
                break;
            case R.id.btnPhoneNumberCorner:
                phoneField.setText("");
                break;
            case R.id.btnEmailAddressCorner:
                emailField.setText("");
                break;
            case R.id.btnSendRequest:
                // The button is disabled before validation to block repeated taps. It is enabled
                // again here on failure, or by RequestFormCallback.onFinish once the request
                // completes.
                ViewUtils.hideKeyboard(getActivity(), emailField);
                sendButton.setEnabled(false);
                if (!validateInput() || club == null || club.isEmpty()) {
                    sendButton.setEnabled(true);
                    return;
                }
                sendRequest();
                break;
            default: break;
        }

    }

    private void bindViews(View contentView) {
        lastNameField = (EditText) contentView.findViewById(R.id.edit_last_name);
        firstNameField = (EditText) contentView.findViewById(R.id.edit_first_name);
        middleNameField = (EditText) contentView.findViewById(R.id.edit_middle_name);
        lastNameField.setText(getUserManager().getUser().getString("last_name"));
        firstNameField.setText(getUserManager().getUser().getString("first_name"));
        middleNameField.setText(getUserManager().getUser().getString("middle_name"));
        String phone = getUserManager().getUser().getString("phone_number");
        phoneField = ViewUtils.findView(contentView, R.id.fldPhoneNumber);
        // Adds a space after the country code for display; for example, "+79001234567" becomes "+7
        // 9001234567".
        phoneField.setText(phone.replace("+7", "+7 "));
        emailField = ViewUtils.findView(contentView, R.id.fldEmailAddress);
        emailField.setText(getUserManager().getUser().getString("email_address"));
        sendButton = ViewUtils.findView(contentView, R.id.btnSendRequest);
    }

    private void sendRequest() {
        // For example, "+7 900 123-45-67" is sent as "+79001234567".
        String phone = phoneField.getText().toString();
        // keep only digits and the plus sign
        phone = phone.replaceAll("[^\\d\\+]", "").toString();
        String email = emailField.getText().toString();
        // Parts are joined with single spaces, so an empty middle name leaves a trailing space, as
        // in "Smith John ".
        String fullName = lastNameField.getText().toString() + " " + firstNameField.getText().toString() + " " + middleNameField.getText().toString();
        getApiManager().applyToClub(club, phone, fullName, email, null, callback);
    }

    /**
     * Checks run in order and only the first failure shows a toast. A missing last or first name
     * both produce the full-name message. The middle name is optional. Phone spaces are removed
     * before the length check, so "+7 900" becomes "+7900", with a length of 5, and fails, while
     * "+7 9001234567" becomes "+79001234567", with a length of 12, and passes. Hyphens still count
     * toward the length, and the email is only checked for being non-empty.
     */
    private boolean validateInput() {
        boolean validated = false;
        if (TextUtils.isEmpty(lastNameField.getText().toString())) {
            ToastDialogFragment.show(getActivity(), R.string.toast_error_validation_full_name);
        } else if (TextUtils.isEmpty(firstNameField.getText().toString())) {
            ToastDialogFragment.show(getActivity(), R.string.toast_error_validation_full_name);
        } else {
            String phone = phoneField.getText().toString();
            phone = phone.replace(" ", "");
            if (TextUtils.isEmpty(phone)) {
                ToastDialogFragment.show(getActivity(), R.string.toast_error_validation_phone_number);
            } else if (phone.length() < 10) {
                ToastDialogFragment.show(getActivity(), R.string.toast_error_validation_phone_number);
            } else if (TextUtils.isEmpty(emailField.getText().toString())) {
                ToastDialogFragment.show(getActivity(), R.string.toast_error_validation_email_address);
            } else {
                validated = true;
            }
        }
        return (validated);
    }
}
