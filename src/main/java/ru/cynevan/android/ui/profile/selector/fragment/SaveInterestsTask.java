/*
 * Saves interests in three steps. onPreExecute shows the please-wait dialog, doInBackground writes
 * each entry of checkedStates to InterestsDao off the main thread, and onPostExecute sends the
 * save request with saveCallback, which dismisses the dialog.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.os.AsyncTask;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.InterestsDao;

class SaveInterestsTask extends AsyncTask<Void, Void, Void> {

    final InterestsSelectorFragment2 fragment;

    SaveInterestsTask(InterestsSelectorFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return saveChecked(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        sendSave(aVoid);
    }

    @Override
    public void onPreExecute() {
        fragment.showPleaseWait(R.string.app_name);
    }

    protected Void saveChecked(Void... voids) {
        // The map is null before any non-empty cursor and after a successful save; nothing is
        // written then, but the request is still sent.
        if (fragment.checkedStates != null) {
            for (int id : fragment.checkedStates.keySet()) {
                InterestsDao.setChecked(id, fragment.checkedStates.get(id));
            }
        }

        return null;
    }

    protected void sendSave(Void aVoid) {
        fragment.getApiManager().saveInterests(fragment.saveCallback);
    }
}
