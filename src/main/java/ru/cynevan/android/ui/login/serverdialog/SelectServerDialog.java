/*
 * A dialog without a title for editing the backend URL. The field is pre-filled with the current
 * BackendUrl.url, and the save button hands off to SaveServerClickListener, which reads
 * serverField directly.
 */
package ru.cynevan.android.ui.login.serverdialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ru.cynevan.android.BackendUrl;
import ru.cynevan.android.R;

import su.elreza.android.util.ViewUtils;

public class SelectServerDialog extends DialogFragment {

    public static SelectServerDialog newInstance() {
        SelectServerDialog fragment = new SelectServerDialog();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 as the theme leaves the choice of theme to DialogFragment for the no-title
        // style.
        setStyle(STYLE_NO_TITLE, 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_select_server_dialog, null);
    }

    /**
     * Package-visible so that SaveServerClickListener can read the entered text; it is set in
     * onViewCreated and is null before that.
     */
    EditText serverField;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        serverField = ViewUtils.findView(view, R.id.server);
        serverField.setText(BackendUrl.url);

        view.findViewById(R.id.saveServer).setOnClickListener(new SaveServerClickListener(this));

    }
}
