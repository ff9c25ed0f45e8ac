/*
 * Frameless dialog where the user types a code by hand. Save sends the text to a
 * WizardStepListener, then hides the keyboard and closes the dialog. Back only hides the keyboard
 * and closes. The listener is given through newInstance, or taken from the parent fragment in
 * onCreate when it was not set.
 */
package ru.cynevan.android.ui.card.create.wizard.manual;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import ru.cynevan.android.R;

import su.elreza.android.util.ViewUtils;

public class ManualFillDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = ManualFillDialog.class.getCanonicalName();


    /**
     * Kept only as a field, not in the arguments. While it is null, Save just closes the dialog.
     */
    private WizardStepListener listener;

    private EditText codeField;

    /**
     * Use this, or setListener, before showing the dialog, so that Save has somewhere to send the
     * code.
     */
    public static ManualFillDialog newInstance(WizardStepListener listener) {
        final ManualFillDialog dialog = new ManualFillDialog();

        dialog.setListener(listener);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, and theme 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        // A dialog restored by the system has no listener field; the step that added it is one.
        if (listener == null && getParentFragment() instanceof WizardStepListener) {
            listener = (WizardStepListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int layout = R.layout.dialog_manual_code_dialog;
        // Inflated without a parent, so the root's layout_ attributes are not applied.
        return inflater.inflate(layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        // Both buttons use codeField: Save reads it, and both hide the keyboard for it. It must be
        // bound before any click.
        codeField = ViewUtils.findView(view, R.id.fldCode);

        ((ImageButton) view.findViewById(R.id.btn_back)).setOnClickListener(this);
    }

    public void bindViews(final View view) {
        view.findViewById(R.id.btnSave).setOnClickListener(this);
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // The text goes out only while a listener is set. It is passed exactly as typed,
                // even when empty, before the keyboard is hidden.
                if (listener != null) {
                    listener.onManualFill(codeField.getText().toString());
                }

                // getActivity returns null once the dialog is detached. Hiding the keyboard is
                // then skipped, but the dialog is still dismissed.
                if (getActivity() != null) {
                    ViewUtils.hideKeyboard(getActivity(), codeField);
                }
                dismiss();
                break;
            case R.id.btn_back:
                if (getActivity() != null) {
                    ViewUtils.hideKeyboard(getActivity(), codeField);
                }
                dismiss();
                break;
        }
    }

    /**
     * Replaces any listener set earlier, including one taken from the parent fragment.
     */
    public void setListener(WizardStepListener listener) {
        this.listener = listener;
    }

}
