/*
 * Shows one category's title and a searchable list of its clubs. onCreate reads the intent extras,
 * builds the views, then starts loader 43487. Each loaded cursor is wrapped in a FilteredCursor on
 * the current search text and handed to a club adapter. The is_users_club extra picks both the
 * adapter class and the click listener, so the two always match.
 */
package ru.cynevan.android.ui.categories;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.db.dao.CategoryDao;
import ru.cynevan.android.db.loader.ClubPromoLoader;
import ru.cynevan.android.utils.FilteredCursor;

/**
 * Category club list activity. Shows the title of the selected category
 * and a searchable list of clubs.
 */
public class CategoryClubListActivity extends ActionBarActivity implements LoaderCallbacks {
	/**
	 * Package-private so ClearSearchListener and the search text watcher can reach it.
	 */
	EditText searchField;

	private ListView listView;
	private CursorAdapter adapter;
	private boolean usersClubOnly;
	private int selectedCategoryId;
	private String selectedClubs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_club_list);

		Intent intent = getIntent();
		usersClubOnly = intent.getBooleanExtra("is_users_club", false);

		selectedCategoryId = intent.getIntExtra("selected_category_id", -1);
		// selectedClubs goes unchanged to ClubPromoLoader, while selectedCategoryId is used only
		// to look up the title.
		selectedClubs = intent.getStringExtra("selected_clubs");

		setupViews();

		// Must come after setupViews, since onCategoriesLoaded reads searchField and listView;
		// forceLoad starts the query at once.
		getSupportLoaderManager().restartLoader(43487, null, this).forceLoad();
	}

	private void setupViews() {
		// toolbar action items
		Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
		toolbar.setNavigationOnClickListener(new BackClickListener(this));

		// category title
		Cursor cursor = CategoryDao.queryById(selectedCategoryId);
		// The title comes from the "name" column of the first row, and the cursor is closed once
		// it has been read.
		cursor.moveToFirst();
		String categoryTitle = cursor.getString(cursor.getColumnIndex("name"));
		((TextView) findViewById(R.id.categoryTitle)).setText(categoryTitle);
		cursor.close();

		// list of clubs
		listView = (ListView) findViewById(R.id.clubList);
		// The empty-message view shows whenever the filtered cursor has no rows.
		listView.setEmptyView(findViewById(R.id.emptyMessage));
		if (usersClubOnly) {
			listView.setOnItemClickListener(new ru.cynevan.android.ui.main.clublist.ClubItemClickListener(this));
		} else {
			listView.setOnItemClickListener(new ru.cynevan.android.ui.card.create.ClubItemClickListener(this));
		}

		// search
		searchField = (EditText) findViewById(R.id.fldSearch);
		searchField.addTextChangedListener(new ClubSearchTextWatcher(this));
		findViewById(R.id.btnCleanSearch).setOnClickListener(new ClearSearchListener(this));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		switch (id) {
			case 43487:
				return new ClubPromoLoader(this, AccountManager.getInstance().getUserId(), selectedClubs, usersClubOnly);

			default:
				break;
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onCategoriesLoaded(loader, (Cursor) data);
	}

	public void onCategoriesLoaded(Loader<Cursor> loader, Cursor cursor) {
		switch (loader.getId()) {
			case 43487:
				// Filtering uses whatever text is in the search field at the moment each load
				// finishes, applied to the "dispname" column.
				FilteredCursor newCursor = new FilteredCursor(cursor, searchField.getText().toString(), cursor.getColumnIndex("dispname"));
				if (adapter == null) {
					createAdapter(newCursor);
				} else {
					// Later loads swap the cursor in place; changeCursor closes the previous one.
					adapter.changeCursor(newCursor);
				}
				break;
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		switch (loader.getId()) {
			case 43487:
				// Drops the adapter's cursor when the loader resets so the old data is no longer
				// read.
				adapter.changeCursor((Cursor) null);
				break;
		}
	}

	/**
	 * The adapter choice mirrors the click listener chosen in setupViews. The generic adapter maps
	 * dispname, logo and details to the name, icon and info-indicator views.
	 */
	private void createAdapter(Cursor cursor) {
		if (usersClubOnly) {
			adapter = new ru.cynevan.android.ui.main.clublist.ClubListAdapter(this, cursor, null);
		} else {
			adapter = new ru.cynevan.android.ui.card.create.ClubListAdapter(this, R.layout.item_user_out_club, cursor, new String[] {
					"dispname", "logo", "details"}, new int[] {R.id.lbClubName, R.id.imgClubIcon, R.id.addInfoIndicator}, 0, null);
		}
		listView.setAdapter(adapter);
	}
}
