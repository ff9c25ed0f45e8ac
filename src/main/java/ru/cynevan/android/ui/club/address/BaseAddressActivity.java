/*
 * Hosts the list of a club's shop addresses: the club id arrives as an intent extra, is passed to
 * an AddressListFragment placed in the body container, and is kept across state saves. The toolbar
 * gets a title, a back icon and a map icon, and goForward opens the map screen for the club only
 * if it has stored addresses.
 */
package ru.cynevan.android.ui.club.address;

import android.content.Intent;
import android.os.Bundle;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ShopAddressDao;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import ru.cynevan.android.ui.club.address.children.map.BaseMapActivity;
import ru.cynevan.android.ui.club.address.list.AddressListFragment;

import su.elreza.android.util.ViewUtils;

public class BaseAddressActivity extends BaseActivity {
    /**
     * The canonical class name, from which the club id extra key below is built, so the key is
     * specific to this activity.
     */
    private static final String TAG = BaseAddressActivity.class.getCanonicalName();
    /**
     * Club extra key
     */
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", TAG);
    private int clubId;

    @Override
    public Bundle configureToolbar(Bundle args) {
        ClubDao.getById(clubId);
        String title = getString(R.string.option_shop_addresses);
        args.putString(ActionBarKeys.TITLE, title.toString());
        args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
        args.putInt(ActionBarKeys.NEXT_ICON, R.drawable.btn_show_on_map_selector);

        return args;
    }

    @Override
    public void onCreate(Bundle args) {
        if (getIntent() != null) {
            clubId = getIntent().getIntExtra(EXTRA_CLUB_ID, -1);
            // -1 is the default when the extra is absent, and it makes the screen finish.
            if (clubId == -1) {
                finish();
            }
        }
        super.onCreate(args);
        Bundle bundle = new Bundle();
        bundle.putInt(AddressListFragment.EXTRA_CLUB_ID, clubId);
        replaceFragment(R.id.flBody, AddressListFragment.class, bundle, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_CLUB_ID, clubId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Read without a default, so a bundle lacking the key gives 0.
        clubId = savedInstanceState.getInt(EXTRA_CLUB_ID);
    }

    @Override
    public void goForward() {
        // Counts stored addresses for this club only; with none, a toast is shown and no screen
        // opens. The map activity class is resolved first, and nothing starts if that yields null.
        if (ShopAddressDao.countByClub(clubId) > 0) {
            Class activity = ViewUtils.resolveActivity(this, BaseMapActivity.class);
            if (activity != null) {
                Intent mapIntent = new Intent(this, activity);
                mapIntent.putExtra(BaseMapActivity.extraClubId, clubId);
                startActivity(mapIntent);
            }
        } else {
            ToastDialogFragment.show(this, R.string.toast_club_doesnt_have_addresses);
        }
    }
}
