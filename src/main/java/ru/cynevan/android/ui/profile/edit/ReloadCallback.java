/*
 * Links RequestLauncher to the API: on success it starts the general info load handled by
 * ProfileReloadListener; on failure nothing is loaded and nothing is shown.
 */
package ru.cynevan.android.ui.profile.edit;

import ru.cynevan.android.api.ApiClient;
import su.elreza.android.util.LoadCallback;

class ReloadCallback implements LoadCallback {
    final ProfileEditFragment fragment;

    ReloadCallback(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        ApiClient.getInstance().loadGeneralInfo(fragment.reloadListener);
    }

    @Override
    public void onFailure() {
        // No-op
    }
}
