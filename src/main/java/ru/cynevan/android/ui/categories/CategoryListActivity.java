/*
 * Shows categories as a tree, switching to a flat club list while search text is present. onCreate
 * starts a category request through ApiClient. On success, CategoryRequestListener posts
 * CategoryRefreshRunnable, which stops the spinner and restarts loader 35107. In tree mode, each
 * club row from that loader is placed under every category in its "categories" column, and parent
 * nodes are added as needed. With search text, the same cursor is filtered and shown through a
 * club adapter, and the list view switches to whichever adapter matches the mode.
 */
package ru.cynevan.android.ui.categories;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.CategoryDao;
import ru.cynevan.android.db.loader.ClubInterestsCheckedLoader;
import ru.cynevan.android.db.loader.ClubInterestsUserLoader;
import ru.cynevan.android.db.model.Category;
import ru.cynevan.android.utils.FilteredCursor;
import ru.cynevan.android.utils.tree.NodeListAdapter;
import ru.cynevan.android.utils.tree.TreeNode;

public class CategoryListActivity extends ActionBarActivity implements LoaderCallbacks {
	SwipeRefreshLayout refreshLayout;
	CategoryTreeAdapter treeAdapter;
	/**
	 * Maps category id to club ids and is rebuilt on every tree build; for example, club 5 with
	 * categories "3,7" adds 5 to the lists for 3 and 7.
	 */
	SparseArray<List<Integer>> clubIdsByCategory;
	EditText searchField;
	boolean usersClubOnly;

	private ListView listView;
	private CursorAdapter cursorAdapter;
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Package-private and reused for every refresh, so its stored error has to be cleared on
	 * success.
	 */
	ApiCallback<JSONObject> responseListener = new CategoryRequestListener(this);

	/**
	 * The default comparator orders the top level; every deeper level uses the alternate one (see
	 * sortCategories).
	 */
	private final Comparator<TreeNode> defaultComparator = new NameAscComparator(this);
	private final Comparator<TreeNode> alternateComparator = new NameDescComparator(this);
	private final AdapterView.OnItemClickListener treeItemClickListener = new CategoryItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_list);

		// get value of usersClubOnly
		Intent intent = getIntent();
		usersClubOnly = intent.getBooleanExtra("is_users_club", false);

		setupViews();

		// Only starts the request; the list fills when the request finishes and the loader is
		// restarted.
		refreshCategories();

		// what to do if user clicks on a club item
		if (usersClubOnly) {
			itemClickListener = new ru.cynevan.android.ui.main.clublist.ClubItemClickListener(this);
		} else {
			itemClickListener = new ru.cynevan.android.ui.card.create.ClubItemClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (cursorAdapter != null) {
			// Detaching the cursor through changeCursor closes it.
			cursorAdapter.changeCursor((Cursor) null);
		}

		super.onDestroy();
	}

	private void setupViews() {
		// toolbar action items
		Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
		toolbar.setNavigationOnClickListener(new FinishOnClickListener(this));

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.updater);
		refreshLayout.setOnRefreshListener(new RefreshListener(this));

		listView = (ListView) findViewById(R.id.categoryList);

		searchField = (EditText) findViewById(R.id.fldSearch);
		searchField.addTextChangedListener(new SearchTextWatcher(this));
		findViewById(R.id.btnCleanSearch).setOnClickListener(new ClearTextOnClickListener(this));
	}

	void showRequestError(VolleyError e) {
		// Skipped once the activity is finishing; otherwise the error is shown from the UI thread.
		if (!isFinishing()) {
			runOnUiThread(new ShowErrorRunnable(this, e));
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		android.support.v4.content.CursorLoader loader = null;
		switch (id) {
			case 35107:
				int userId = AccountManager.getInstance().getUserId();
				// The is_users_club flag picks which club query runs; any other loader id gives no
				// loader.
				loader = usersClubOnly ? new ClubInterestsCheckedLoader(this, userId, true) : new ClubInterestsUserLoader(this, userId, true);
				break;
		}
		return loader;
	}


	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onCategoriesLoaded(loader, (Cursor) data);
	}

	public void onCategoriesLoaded(Loader<Cursor> loader, Cursor cursor) {
		switch (loader.getId()) {
			case 35107:
				// Empty search text means tree mode; otherwise the same cursor is filtered and
				// shown as a flat list.
				if (searchField.getText().toString().isEmpty()) {
					List<TreeNode> nodes = buildCategoryTree(cursor);
					if (treeAdapter == null) {
						setTreeData(nodes);
					} else {
						// Later loads replace the tree's items inside the existing adapter.
						treeAdapter.setItems(nodes, true);
					}

					// set our adapter
					if (!isAdapterOfType(treeAdapter.getClass())) {
						listView.setAdapter(treeAdapter);
						listView.setOnItemClickListener(treeItemClickListener);
					}
				} else {
					// Rows are filtered by the current search text on the "dispname" column.
					FilteredCursor newCursor = new FilteredCursor(cursor, searchField.getText().toString(), cursor.getColumnIndex("dispname"));
					if (cursorAdapter == null) {
						setCursorData(newCursor);
					} else {
						cursorAdapter.changeCursor(newCursor);
					}

					// set list adapter
					if (!isAdapterOfType(cursorAdapter.getClass())) {
						listView.setAdapter(cursorAdapter);
						listView.setOnItemClickListener(itemClickListener);
					}
				}
				break;
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		switch (loader.getId()) {
			case 35107:
				// Both adapters are emptied, since either one may be showing.
				if (treeAdapter != null) {
					treeAdapter.setItems(Collections.<TreeNode>emptyList(), true);
				}
				if (cursorAdapter != null) {
					cursorAdapter.changeCursor((Cursor) null);
				}
				break;
		}
	}

	private void refreshCategories() {
		// A refresh already in progress is not started twice.
		if (!refreshLayout.isRefreshing()) {
			// A width of 0 means the layout has not been measured yet, so showing the spinner is
			// put off until a global layout pass.
			if (refreshLayout.getWidth() > 0) {
				refreshLayout.setRefreshing(true);
			} else {
				// set refresh layout to show at future
				refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ShowRefreshOnLayoutListener(this));
			}
			ApiClient.getInstance().loadCategories(responseListener);
		}
	}


	/**
	 * Method buildCategoryTree.
	 *
	 * @param cursor Cursor cursor
	 */
	private List<TreeNode> buildCategoryTree(Cursor cursor) {
		SparseArray<List<Integer>> idList = new SparseArray<>();
		List<TreeNode> elements = new ArrayList<>();
		// An empty cursor yields an empty tree and an empty club map.
		if (cursor.moveToFirst()) {
			do {
				Integer clubId = cursor.getInt(cursor.getColumnIndex("_id"));
				String categoriesField = cursor.getString(cursor.getColumnIndex("categories"));

				// for each category number add one club with id equals clubId
				for (String catId : TextUtils.split(categoriesField, ",")) {
					Integer catNumber = Integer.parseInt(catId);
					if (idList.get(catNumber) == null) {
						idList.put(catNumber, new ArrayList<Integer>());
					}
					idList.get(catNumber).add(clubId);

					// find the category node, create it if not in the tree yet
					CategoryNode catNode = findCategoryById(catNumber, elements);
					if (catNode == null) {
						Cursor catCursor = CategoryDao.queryById(catNumber);
						catCursor.moveToFirst();
						// The node key is the Category canonical name plus the id, e.g.
						// "ru.cynevan.android.db.model.Category7".
						catNode = new CategoryNode(this, catCursor, Category.class.getCanonicalName() + catId, 0, null);
						catCursor.close();

						addWithParents(catNode, elements);
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Swapped in only after the whole cursor has been read.
		clubIdsByCategory = idList;
		sortCategories(elements, false);

		return elements;
	}

	/**
	 * Walks up the parent_id chain, creating missing ancestors from CategoryDao, until it reaches
	 * a parent already in the tree or a top-level category (parent_id 0). Example: 7 is under 3,
	 * which is top-level, and neither is present. Node 3 is created, 7 is attached to it, and 3 is
	 * added to elements. If 3 were already present, 7 would be attached to it and nothing would be
	 * added to elements.
	 */
	private void addWithParents(CategoryNode category, List<TreeNode> elements) {
		boolean added = false;
		CategoryNode parent;

		while (category.getInt("parent_id", 0) != 0) {
			parent = findCategoryById(category.getInt("parent_id"), elements);
			if (parent != null) {
				category.setParent(parent);
				added = true;
				break;
			}

			Cursor parentCursor = CategoryDao.queryById(category.getInt("parent_id"));
			parentCursor.moveToFirst();
			parent = new CategoryNode(this, parentCursor, Category.class.getCanonicalName() + parentCursor.getString(parentCursor.getColumnIndex(BaseColumns._ID)), 0, null);
			parentCursor.close();

			category.setParent(parent);
			category = parent;
		}

		// The topmost new node becomes a top-level element only when no existing ancestor was
		// found.
		if (!added) {
			elements.add(category);
		}
	}


	/*
	 * Sorts categories and their subcategories recursively
	 */
	private void sortCategories(List<TreeNode> elements, boolean alternateDirection) {
		if (!alternateDirection) {
			Collections.sort(elements, defaultComparator);
		} else {
			Collections.sort(elements, alternateComparator);
		}
		// The recursive call always passes true, so every level below the top uses the alternate
		// comparator. Only nodes whose isLeaf() is true are descended into.
		for (TreeNode current : elements) {
			if (current.isLeaf()) {
				sortCategories(current.getChildren(), true);
			}
		}
	}

	/*
	 * Finds category node in tree recursively
	 */
	private CategoryNode findCategoryById(int categoryId, List<TreeNode> elements) {
		CategoryNode current;
		for (TreeNode treeNode : elements) {
			// Nodes of other TreeNode types are skipped entirely.
			if (!CategoryNode.class.isInstance(treeNode)) {
				continue;
			}

			current = CategoryNode.class.cast(treeNode);
			if (current.getInt(BaseColumns._ID) == categoryId) {
				return current;
			} else if (!current.isLeaf()) {
				continue;
			}

			current = findCategoryById(categoryId, current.getChildren());
			if (current != null) {
				return current;
			}
		}
		return null;
	}

	/**
	 * Removes parent and the nodes under it from listAdapter, children before their parent.
	 * Children whose isLeaf() and isVisible() are both true are handled recursively and then
	 * marked not expanded; the others are removed directly.
	 */
	void visitTree(TreeNode parent, NodeListAdapter listAdapter) {
		for (TreeNode current : parent.getChildren()) {
			if (current.isLeaf() && current.isVisible()) {
				visitTree(current, listAdapter);
				current.setExpanded(false);
			} else {
				listAdapter.removeItem(current, false);
			}
		}

		listAdapter.removeItem(parent, false);
	}

	private void setTreeData(List<TreeNode> categories) {
		treeAdapter = new CategoryListAdapter(this, this, categories);
	}

	private void setCursorData(Cursor clubCursor) {
		if (usersClubOnly) {
			// Unlike in CategoryClubListActivity, these club adapters receive refreshLayout.
			cursorAdapter = new ru.cynevan.android.ui.main.clublist.ClubListAdapter(this, clubCursor, refreshLayout);
		} else {
			cursorAdapter = new ru.cynevan.android.ui.card.create.ClubListAdapter(this, R.layout.item_user_out_club, clubCursor, new String[] {
					"dispname", "logo", "details"}, new int[] {R.id.lbClubName, R.id.imgClubIcon, R.id.addInfoIndicator}, 0, refreshLayout);
		}
	}

	private boolean isAdapterOfType(Class adapterClass) {
		// Returns false when the list or its adapter is not set yet, so the first load always
		// attaches an adapter.
		return listView != null && listView.getAdapter() != null && (adapterClass.isInstance(listView.getAdapter()));
	}
}
