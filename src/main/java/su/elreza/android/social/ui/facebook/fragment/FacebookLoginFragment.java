/*
 * Shows a login screen whose button starts Facebook sign-in through the web dialog. The click
 * handler calls showWebLogin. That method first closes any active session and clears its token. It
 * then installs a fresh Session as the active one and opens it for reading with the email
 * permission.
 */
package su.elreza.android.social.ui.facebook.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Session;
import com.facebook.Session.OpenRequest;
import com.facebook.SessionLoginBehavior;

import java.util.ArrayList;
import java.util.List;

import su.elreza.android.social.R;
import su.elreza.android.social.ui.facebook.FacebookActivity;

public class FacebookLoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent; the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.sc_fragment_facebook_login, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        onBindListeners(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onBindListeners(final View view) {
        view.findViewById(R.id.btnLogin)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActivity is null once the fragment is detached, and showWebLogin
                        // needs it, so clicks arriving after detachment are ignored.
                        if (isAdded()) {
                            showWebLogin();
                        }
                    }
                });
    }

    private void showNativeLogin() {
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
        if (isAdded()) {
            Session.openActiveSession(getActivity(), true, (FacebookActivity) getActivity());
        }
    }

    final void showWebLogin() {
        // Dropping the old session and its cached token makes every click start a fresh login
        // rather than reuse an earlier account.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
        if (isAdded()) {
            // The new session is made active before it is opened, so code reading
            // Session.getActiveSession during the login flow sees this session.
            Session facebookSession = new Session(getActivity());
            Session.setActiveSession(facebookSession);
            List<String> permissions = new ArrayList<String>();
            // Only the read permission email is requested here; publishing rights are asked for
            // later by the posting screens.
            permissions.add("email");
            // SUPPRESS_SSO forces the web dialog instead of the native Facebook app
            OpenRequest openRequest = (new OpenRequest(getActivity()))
                    .setPermissions(permissions)
                    .setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
            // Opening starts the login flow; the session's state changes only after the user
            // completes the web dialog.
            facebookSession.openForRead(openRequest);
        }
    }
}
