/*
 * Account settings screen that binds the logout, password, about and EULA buttons and routes their
 * taps through onClick. Logout ends the session, cancels the billboard alarm and disables two app
 * components. It then opens the login selector as a fresh task.
 */
package ru.cynevan.android.ui.settings.account;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.gcm.GcmBroadcastReceiver;
import ru.cynevan.android.ui.base.BaseFragment;
import ru.cynevan.android.ui.login.LoginSelectorActivity;
import ru.cynevan.android.ui.settings.EulaActivity;
import ru.cynevan.android.ui.settings.about.BaseAboutActivity;
import ru.cynevan.android.ui.settings.password.BasePasswordActivity;
import ru.cynevan.android.utils.scheduling_works.BillboardAlarmScheduler;
import ru.cynevan.android.utils.scheduling_works.SchedulingLauncher;
import su.elreza.android.util.ViewUtils;

/**
 * Settings fragment.
 */
public class AccountSettingsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onBindListeners(View view) {
        view.findViewById(R.id.btnLogout).setOnClickListener(this);
        // Users flagged is_social get no password button: it is hidden and never given a click
        // listener.
        if(AccountManager.getInstance().getUser().getBoolean("is_social")) {
            view.findViewById(R.id.btnDropPassword).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.btnDropPassword).setOnClickListener(this);
        }
        view.findViewById(R.id.btnAboutApp).setOnClickListener(this);
        view.findViewById(R.id.eula).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogout:
                // The steps below need a context, so a detached fragment ignores the tap.
                if(getActivity() != null) {
                    getUserManager().logout();
                    disableBackgroundWork();

                    final Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
                    // NEW_TASK combined with CLEAR_TASK empties the current task, so pressing back
                    // on the login screen cannot return to the logged-out user's settings.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.btnDropPassword:
                // If resolveActivity returns null or the fragment is detached, no screen is
                // started.
                Class targetActivity = ViewUtils.resolveActivity(getActivity(), BasePasswordActivity.class);
                if(targetActivity != null && getActivity() != null) {
                    startActivity(new Intent(getActivity(), targetActivity));
                }
                break;
            case R.id.btnAboutApp:
                targetActivity = ViewUtils.resolveActivity(getActivity(), BaseAboutActivity.class);
                if(targetActivity != null && getActivity() != null) {
                    startActivity(new Intent(getActivity(), targetActivity));
                }
                break;
            case R.id.eula:
                startActivity(new Intent(getActivity(), EulaActivity.class));
                break;
            default: break;
        }
    }

    private void disableBackgroundWork(){
        // Cancels the scheduled billboard alarm so it stops firing after logout.
        BillboardAlarmScheduler.getInstance(getActivity()).cancel();

        final ComponentName receiver = new ComponentName(getActivity(), SchedulingLauncher.class);
        final PackageManager pm = getActivity().getPackageManager();

        // Disabling SchedulingLauncher through the package manager stops it from receiving
        // broadcasts. DONT_KILL_APP keeps the running process alive while the setting changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        // The GCM receiver is disabled in the same way, so incoming push messages are no longer
        // delivered to it.
        pm.setComponentEnabledSetting(new ComponentName(getActivity(), GcmBroadcastReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
