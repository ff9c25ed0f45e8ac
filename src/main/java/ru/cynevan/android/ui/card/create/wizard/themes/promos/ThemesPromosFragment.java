/*
 * Shows a club's interests as a list of switches and keeps it in step with the server. onResume
 * calls loadClub, which sends the request through ThemesRequestListener. That listener restarts
 * loader 1 to show cached rows at once and again after the request ends. Each loaded cursor
 * reaches ThemesAdapter through onInterestsLoaded, and toggles write to the database and restart
 * the same loader.
 */
package ru.cynevan.android.ui.card.create.wizard.themes.promos;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.loader.ClubInterestsLoader;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.ui.base.BaseFragment;
import su.elreza.android.util.ViewUtils;

/**
 * Class ThemesPromosFragment.
 *
 */
public class ThemesPromosFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {
	/**
	 * The key is built from the canonical class name, e.g.
	 * "ru.cynevan.android.ui.card.create.wizard.themes.promos.ThemesPromosFragment.extra.club.id",
	 * so callers must pass this constant rather than a literal.
	 */
	private static final String CLASS_NAME = ThemesPromosFragment.class.getCanonicalName();
	public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", CLASS_NAME);

	private ListView listView;
	private ThemesAdapter adapter;
	private Club club;
	/**
	 * One listener serves every request from this fragment; its error field is reset on each
	 * success.
	 */
	private ApiCallback<JSONObject> responseListener = new ThemesRequestListener(this);
	/**
	 * Package-private so the toggle listener and the request-finished runnable can query by club.
	 * It stays 0 without arguments and is -1 when the arguments lack the key.
	 */
	int clubId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			clubId = args.getInt(EXTRA_CLUB_ID, -1);
			club = ClubDao.getById(clubId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_themes_promos, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = ViewUtils.findView(view, R.id.list);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to the screen requests the interests again.
		loadClub();
	}

	@Override
	public void onDestroy() {
		// Only the adapter's current cursor is closed here; earlier ones were replaced through
		// changeCursor, which closes the old cursor.
		if (adapter != null && adapter.getCursor() != null) {
			adapter.getCursor().close();
		}
		super.onDestroy();
	}

	@Override
	public View.OnClickListener onRepeatCreate() {
		// Supplies the retry click handler, which reloads the club.
		return new RetryClickListener(this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// With no signed-in user no loader is made, and ThemesRequestListener.onStart checks for
		// that null.
		return getUserManager().isLoggedIn() ? new ClubInterestsLoader(getActivity(), clubId, getUserManager().getUser().getInt(BaseColumns._ID)) : null;
	}


	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The callbacks are raw types, so the data object is cast to Cursor here.
		onInterestsLoaded(loader, (Cursor) data);
	}

	/**
	 * Null cursors are ignored. The first cursor creates the adapter and binds it to listView,
	 * which must already be set in onViewCreated. Later cursors go through adapter.changeCursor() and
	 * notifyDataSetChanged().
	 */
	public void onInterestsLoaded(Loader<Cursor> loader, Cursor cursor) {
		if (cursor != null) {
			if (adapter == null) {
				adapter = new ThemesAdapter(this, getActivity(), cursor);
				listView.setAdapter(adapter);
			} else {
				adapter.changeCursor(cursor);
				adapter.notifyDataSetChanged();
			}
		}
	}


	@Override
	public void onLoaderReset(Loader loader) {
	}

	/**
	 * Called from onResume and RetryClickListener; without a user no request is made.
	 */
	final void loadClub() {
		if (getUserManager().getUser() != null) {
			getApiManager().loadClubInterests(club, responseListener, true);
		}
	}
}
