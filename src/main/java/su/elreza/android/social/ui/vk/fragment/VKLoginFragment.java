/*
 * Shows a login screen whose button starts VK SDK authorization, requesting the permission scope
 * that VKUtils.getScope() supplies. Only the button wiring is done here; the outcome of the login
 * is not handled in this class.
 */
package su.elreza.android.social.ui.vk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vk.sdk.VKSdk;

import su.elreza.android.social.R;
import su.elreza.android.social.utils.VKUtils;

public class VKLoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_fragment_vk_login, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        onBindListeners(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onBindListeners(View view) {
        view.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAdded guards getActivity, which is null if the fragment has been detached
                // before the click is handled.
                if (isAdded())
                    VKSdk.login(getActivity(), VKUtils.getScope());
            }
        });
    }

}
