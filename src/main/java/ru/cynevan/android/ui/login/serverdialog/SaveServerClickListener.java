/*
 * Applies the server address typed into SelectServerDialog: it writes the address to the shared
 * BackendUrl.url, persists it when the dialog still has an activity, then closes the dialog.
 */
package ru.cynevan.android.ui.login.serverdialog;

import android.view.View;

import ru.cynevan.android.BackendUrl;

class SaveServerClickListener implements View.OnClickListener {

    final SelectServerDialog dialog;

    SaveServerClickListener(SelectServerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // BackendUrl.url is updated even when saveUrl is skipped for lack of an activity.
        BackendUrl.url = dialog.serverField.getText().toString();
        if (dialog.getActivity() != null)
            BackendUrl.saveUrl(dialog.getActivity());
        dialog.dismiss();
    }

}
