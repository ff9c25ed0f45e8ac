/*
 * An API callback for the club interests request made by ThemesStepFragment. onStart shows a
 * loading message in place of the list and, when interests for the club are already stored,
 * restarts the theme loader so they appear at once. onSuccess and onError only record the outcome
 * in error. onFinish posts a SubscribesUiRunnable to the UI thread, which reads that field to
 * choose which views to show.
 */
package ru.cynevan.android.ui.card.create.wizard.fragment;

import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.ClubInterestsDao;

/**
 * Club interests loader response listener
 */
class SubscribesResponseListener implements ApiCallback<JSONObject> {
    final ThemesStepFragment fragment;
    /**
     * The field is null after a success and holds the failure after an error, so it reflects the
     * most recent result.
     */
    VolleyError error;

    SubscribesResponseListener(final ThemesStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.mListView.setVisibility(View.GONE);
        fragment.mMessage.setVisibility(View.VISIBLE);
        fragment.mMessage.setText(R.string.label_load_subscribs);

        // id 1 is the theme loader of ThemesStepFragment
        if (ClubInterestsDao.countByClub(fragment.mClubId) != 0) {
            // The loader is restarted only when the local store already has rows for this club, so
            // stored interests show while the request runs.
            fragment.getLoaderManager().restartLoader(1, null, fragment).forceLoad();
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        error = null;
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
    }

    @Override
    public void onFinish() {
        // The view changes have to happen on the UI thread, so the work is handed to
        // SubscribesUiRunnable, which gets this listener and its error.
        fragment.runOnUiThread(new SubscribesUiRunnable(this));
    }
}
