/*
 * Shows a club's interests as switches and saves the user's choices. onResume starts an API load
 * through one shared InterestsLoadListener, which restarts loader 43163 at start and again through
 * ReloadRunnable after success; each cursor reaches bindCursor. CheckChangeListener writes toggles
 * locally at once, while bindCursor keeps a snapshot of the first-loaded states. A save through
 * InterestsSaveListener drops that snapshot and finishes on success; otherwise onDestroy writes
 * the snapshot back, so leaving without saving restores the first-loaded states.
 */
package ru.cynevan.android.ui.club.interests.list;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.db.dao.UserInClubDao;
import ru.cynevan.android.db.loader.ClubInterestsLoader;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.db.model.UserInClub;
import ru.cynevan.android.ui.base.BaseFragment;
import su.elreza.android.util.ViewUtils;

public class InterestsFragment extends BaseFragment implements LoaderCallbacks, AdapterView.OnItemClickListener {
    private static final String className = InterestsFragment.class.getCanonicalName();

    /**
     * Argument key scoped by the class's canonical name followed by ".extra.club.id".
     */
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", className);

    private ListView listView;
    private InterestsAdapter adapter;
    private Button saveButton;

    private Club club;
    /**
     * Package-private so CheckChangeListener can write toggles for this club.
     */
    int clubId;

    /**
     * Null until the first cursor arrives, and set back to null by InterestsSaveListener after a
     * successful save.
     */
    List<InterestItem> interests;

    private UserInClub userInClub;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;

        // Only id 43163 gets a loader, one reading this club's interests for the signed-in user;
        // any other id yields null.
        switch (id) {
            case 43163:
                loader = new ClubInterestsLoader(
                        getActivity(),
                        clubId,
                        getUserManager().getUserId()
                );
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        bindCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // do nothing
    }

    /**
     * One instance serves every requestInterests call, so its error field carries over between
     * requests.
     */
    private ApiCallback<JSONObject> loadListener = new InterestsLoadListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // A missing key or a value of -1 closes the activity; otherwise the club and the user's
        // membership row are read from the local database for the later API calls.
        if (args != null && args.containsKey(EXTRA_CLUB_ID)) {
            clubId = args.getInt(EXTRA_CLUB_ID, -1);
            if (clubId == -1) {
                getActivity().finish();
            } else {
                club = ClubDao.getById(clubId);
                userInClub = UserInClubDao.getByClubAndUser(clubId, getUserManager().getUser().getInt("_id"));
            }
        } else {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_interests, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = ViewUtils.findView(view, R.id.lvInterests);
        saveButton = ViewUtils.findView(view, R.id.btnSave);
        listView.setEmptyView(view.findViewById(R.id.emptyMessage));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onBindListeners(View view) {
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a fresh API load, so returning to the screen picks up server
        // changes.
        requestInterests();
    }

    @Override
    public void onDestroy() {
        // Closes the cursor the adapter holds now; earlier ones were already closed by
        // changeCursor.
        if (adapter != null) {
            if (adapter.getCursor() != null) {
                adapter.getCursor().close();
            }
        }

        // write back the check states read on first load (the list is dropped after a successful save)
        if (interests != null) {
            for (InterestItem interestItem : interests) {
                ClubInterestsDao.setCheckedById(interestItem.interestId, interestItem.clubId, getUserManager().getUserId(), interestItem.checked);
            }
        }
        super.onDestroy();
    }

    /**
     * try to reload any changes
     */
    final void requestInterests() {
        // Uses the club read in onCreate; the listener shows local data first and reloads it when
        // the call ends.
        getApiManager().loadClubInterests(club, loadListener, false);
    }

    public void bindCursor(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 43163: {
                // An empty result hides the save button, so a club with no interests shows only
                // the empty message set in onViewCreated.
                if (data.getCount() == 0) {
                    saveButton.setVisibility(View.GONE);
                } else {
                    saveButton.setVisibility(View.VISIBLE);
                }

                // The snapshot is taken only from the first cursor, so the reloads that follow
                // each toggle do not overwrite the original states.
                if (interests == null) {
                    interests = new ArrayList<>(data.getCount());
                    for (int i = 0; i < data.getCount(); i++) {
                        // Rows the cursor cannot move to are skipped; "checked" counts as true
                        // only when it equals 1.
                        if (data.moveToPosition(i)) {
                            InterestItem interestItem = new InterestItem(this);
                            interestItem.interestId = data.getInt(data.getColumnIndexOrThrow("_id"));
                            interestItem.clubId = data.getInt(data.getColumnIndexOrThrow("club_id"));
                            interestItem.checked = data.getInt(data.getColumnIndexOrThrow("checked")) == 1;
                            interests.add(interestItem);
                        }
                    }
                }
                // The adapter is created once; later cursors go through changeCursor, which closes
                // the previous one.
                if (adapter == null) {
                    adapter = new InterestsAdapter(this, data);
                    listView.setAdapter(adapter);
                } else {
                    adapter.changeCursor(data);
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btnSave: {
                // Sends userInClub through updateCard; the interest states themselves were already
                // stored locally by CheckChangeListener.
                view.setEnabled(false);

                ApiCallback<JSONObject> saveListener = new InterestsSaveListener(this);
                getApiManager().updateCard(userInClub, saveListener);
                view.setEnabled(true);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public View.OnClickListener onRepeatCreate() {
        // The returned listener re-runs requestInterests when clicked.
        return new ReloadClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewHolder tag = (ViewHolder) view.getTag();
        if (getActivity() != null) {
            Toast.makeText(getActivity(), String.format("TODO: show %d", tag.interestId), Toast.LENGTH_SHORT).show();
        }
    }

}
