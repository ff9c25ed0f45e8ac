/*
 * Shows a feedback form with subject and message fields for one club and sends it through
 * ApiClient.sendComplaint. The club id arrives in the fragment arguments under EXTRA_CLUB_ID.
 * onClick validates the two fields, disables the send button and starts the request with a
 * FeedbackRequestCallback. When the request ends, that callback posts a FeedbackResultRunnable to
 * the UI thread, which either finishes the activity or re-enables sendButton; that is why
 * sendButton is package-private.
 */
package ru.cynevan.android.ui.club.feedback.form;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.ui.base.BaseFragment;
import su.elreza.android.util.ViewUtils;

/**
 * FeedbackFragment.java<br/>
 * Fragment with the feedback sending form<br/>
 */
public class FeedbackFragment extends BaseFragment {

    private static final String CLASS_NAME = FeedbackFragment.class.getCanonicalName();
    /**
     * The key is prefixed with the class's canonical name, e.g.
     * "ru.cynevan.android.ui.club.feedback.form.FeedbackFragment.extra.club.id", so it differs
     * from the activities' club id keys.
     */
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", CLASS_NAME);

    /**
     * There is one callback per fragment instance, and it holds this fragment so the result
     * runnable can reach getActivity() and sendButton.
     */
    private ApiCallback<JSONObject> callback = new FeedbackRequestCallback(this);

    private int clubId;

    Button sendButton;

    private EditText subjectField;
    private EditText messageField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (null != args) {
            // A missing key gives -1, which closes the host activity. If there is no arguments
            // bundle at all, clubId stays 0 and the form can still send.
            clubId = args.getInt(EXTRA_CLUB_ID, -1);
            if (-1 == clubId) {
                if (null != getActivity()) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Caches the two text fields, which onClick and validateInput use, so they must be found
        // before any click arrives.
        initViews(view);

    }

    @Override
    public void onBindListeners(View view) {
        view.findViewById(R.id.btnClearSubject).setOnClickListener(this);

        sendButton = (Button) view.findViewById(R.id.btnSend);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnClearSubject: {
                subjectField.setText("");
                break;
            }

            case R.id.btnSend: {
                ViewUtils.hideKeyboard(getActivity(), messageField);
                // The button stays disabled while the request runs, so a second tap cannot send a
                // duplicate. It is re-enabled below on invalid input, or later by
                // FeedbackResultRunnable after an error.
                view.setEnabled(false);
                if (validateInput()) {
                    ApiClient.getInstance().sendComplaint(clubId,
                            subjectField.getText().toString(),
                            messageField.getText().toString(),
                            callback);
                } else {
                    view.setEnabled(true);
                }
                break;
            }

            default: {
                break;
            }

        }

    }

    private void initViews(View view) {
        subjectField = ViewUtils.findView(view, R.id.fldSubject);
        messageField = ViewUtils.findView(view, R.id.fldMessage);
    }

    /**
     * The subject is checked first, so when both fields are empty only the subject toast is shown
     * and false is returned. TextUtils.isEmpty only tests for null or zero length, so a subject of
     * a single space passes.
     */
    private boolean validateInput() {
        String subject = subjectField.getText().toString();
        String message = messageField.getText().toString();

        if (TextUtils.isEmpty(subject)) {
            if (null != getActivity())     {
                Toast.makeText(getActivity(), R.string.subject_is_empty, Toast.LENGTH_SHORT).show();
            }
            return false;
        } else if (TextUtils.isEmpty(message)) {
            if (null != getActivity()) {
                Toast.makeText(getActivity(), R.string.message_is_empty, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

}
