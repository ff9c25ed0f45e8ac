/*
 * Receives the result of the birthday save and, when it finishes, hands itself to
 * BirthdayRollbackTask, which reads error, previousBirthday and dateListener to undo the change on
 * failure.
 */
package ru.cynevan.android.ui.profile.edit;

import android.app.Activity;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class BirthdayUpdateListener implements ApiCallback<JSONObject> {
    final BirthdaySetListener dateListener;

    final long previousBirthday;

    /**
     * Package-visible so BirthdayRollbackTask can read it; it stays null after a success, which
     * makes the rollback do nothing.
     */
    VolleyError error;

    BirthdayUpdateListener(BirthdaySetListener dateListener, long previousBirthday) {
        this.dateListener = dateListener;
        this.previousBirthday = previousBirthday;
    }

    @Override
    public void onStart() {
        // No-op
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
        Activity activity = dateListener.fragment.getActivity();
        if (activity != null) {
            // The rollback updates views, so it is posted to the UI thread while an activity
            // exists.
            activity.runOnUiThread(new BirthdayRollbackTask(this));
        } else {
            // The screen is gone: the stored birthday is still rolled back, with nothing to show.
            new BirthdayRollbackTask(this).run();
        }
    }
}
