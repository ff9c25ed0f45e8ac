/*
 * Receives the server reply to the splash-screen register call and decides whether navigation may
 * continue. onSuccess records the optional "upgrademust" and "broadcast" fields. onFinish starts
 * the intent held from SplashNavigateTask, or shows an upgrade dialog when the server set the
 * flag.
 */
package ru.cynevan.android.ui.splash;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.base.dialog.RateAppDialogFragment;

class UpgradeCheckCallback implements ApiCallback<JSONObject> {
    final SplashNavigateTask task;
    final Intent intent;
    /**
     * Starts false, so a reply without the field, or no successful reply, lets navigation go
     * ahead.
     */
    private boolean upgradeMust;
    private String broadcast;

    UpgradeCheckCallback(SplashNavigateTask task, Intent intent) {
        this.task = task;
        this.intent = intent;
        this.upgradeMust = false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {
        // The has() check keeps an earlier value when the field is absent, and optBoolean turns a
        // non-boolean value into false.
        if (response.has("upgrademust"))
            upgradeMust = response.optBoolean("upgrademust", false);
        if (response.has("broadcast"))
            broadcast = response.optString("broadcast");
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onFinish() {
        if (!upgradeMust)
            task.activity.startActivity(intent);
        else {
            // When an upgrade is required the intent is never started, and the dialog shows the
            // server_must_upgrade text.
            RateAppDialogFragment dialog = RateAppDialogFragment.newInstance(task.activity.getString(R.string.server_must_upgrade));
            FragmentTransaction ft = task.activity.getSupportFragmentManager().beginTransaction();
            ft.add(dialog, "upgrade_dialog");

            // The dialog is committed only while the activity is not finishing; state loss is
            // allowed because the reply can arrive after the activity has saved its state.
            if (!task.activity.isFinishing())
                ft.commitAllowingStateLoss();
        }
    }
}
