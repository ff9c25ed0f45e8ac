/*
 * Callback for the club-operations request and first link in the refresh chain. On finish, unless
 * the fragment is being removed, a recorded error goes to the fragment's error path. Otherwise it
 * chains the actions request with a new ErrorCallback, which ends the refresh. ClubsFragment
 * creates one instance and reuses it for every refresh.
 */
package ru.cynevan.android.ui.main.clublist;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;

class ResponseCallback implements ApiCallback<JSONObject> {
    final ClubsFragment fragment;
    private VolleyError error;

    ResponseCallback(ClubsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onStart() {
    }

    @Override public void onSuccess(JSONObject response) {
    }

    @Override public void onError(VolleyError error) {
        this.error = error;
    }

    @Override public void onFinish() {
        if (!fragment.isRemoving()) {
            if (error != null) {
                ClubsFragment.postError(fragment, error);
            } else {
                final ApiCallback<JSONObject> actionCallback = new ErrorCallback(this);
                ApiClient.getInstance().loadActions(actionCallback);
            }
        }
    }
}
