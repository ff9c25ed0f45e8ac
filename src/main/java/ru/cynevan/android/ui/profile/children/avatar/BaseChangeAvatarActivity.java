/*
 * Hosts the avatar-change screen. It sets the toolbar title, action type and back icon, and puts
 * ChangeAvatarFragment into the body container when created. It then hands successful crop results
 * back to whatever fragment currently sits in that container.
 */
package ru.cynevan.android.ui.profile.children.avatar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.soundcloud.android.crop.Crop;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.profile.children.avatar.fragment.ChangeAvatarFragment;

public class BaseChangeAvatarActivity extends BaseActivity {
    @Override
    public Bundle configureToolbar(Bundle params) {
        params.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_profile));
        params.putInt(ActionBarKeys.ACTION_TYPE, 1);
        params.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
        return params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceFragment(R.id.flBody, ChangeAvatarFragment.class, null, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // результат обрезки передаём фрагменту
        if (resultCode == Activity.RESULT_OK && (requestCode == Crop.REQUEST_CROP || requestCode == 404)) {
            // Only OK results with Crop.REQUEST_CROP or 404 get this far. Cancelled or failed
            // results never reach the fragment, which then keeps its previous avatar.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flBody);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
