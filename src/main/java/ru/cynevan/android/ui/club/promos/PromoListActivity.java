/*
 * Lists a club's promos for the current user. onCreate looks up the club from the club_id extra
 * and wires the toolbar and list. Each onResume restarts the loader, and its cursor reaches
 * showPromos through onLoadFinished. Tapping a row opens PromoDetailsActivity with the club and
 * promo ids. onCreateLoader and onItemClick both read club, so onCreate must set it before any
 * load starts.
 */
package ru.cynevan.android.ui.club.promos;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.loader.ClubPromoByUserLoader;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.db.model.ClubPromo;
import ru.cynevan.android.ui.club.promo_details.PromoDetailsActivity;

public class PromoListActivity extends ActionBarActivity implements LoaderCallbacks, AdapterView.OnItemClickListener {

    private Club club;
    private ListView listView;
    private CursorAdapter adapter;

    @Override
    public void onLoadFinished(Loader cursorLoader, Object o) {
        // The raw LoaderCallbacks signature delivers an untyped result. It is cast here because
        // onCreateLoader only builds a Cursor loader.
        showPromos((Loader<Cursor>) cursorLoader, (Cursor) o);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promo_list);

        club = ClubDao.getById(getIntent().getIntExtra("club_id", -1));
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The same id is reused on every resume, so the old loader is replaced and the list is
        // reread each time the screen returns to the front. forceLoad starts that read at once.
        getSupportLoaderManager().restartLoader(54871, null, this).forceLoad();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        listView = (ListView) findViewById(android.R.id.list);
        // ListView shows this view while it has no adapter or the adapter has no rows, which
        // includes the time before the first load.
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnItemClickListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new ClubPromoByUserLoader(PromoListActivity.this, club.getInt("_id"), AccountManager.getInstance().getUserId());
    }

    public void showPromos(Loader<Cursor> cursorLoader, Cursor cursor) {
        // The adapter is built from the first result only. Later loads go through changeCursor,
        // which also closes the previous cursor.
        if (adapter == null) {
            adapter = new PromoCursorAdapter(
                    this,
                    PromoListActivity.this,
                    R.layout.item_list_promo,
                    cursor,
                    new String[]{"name", "icon"},
                    new int[]{R.id.promoName, R.id.promoIcon},
                    0
            );
            listView.setAdapter(adapter);
        } else {
            adapter.changeCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader cursorLoader) {
        adapter.changeCursor((Cursor) null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // On a CursorAdapter, getItem moves the shared cursor to pos and returns it, so the
        // ClubPromo is read from the tapped row.
        ClubPromo promo = new ClubPromo((Cursor) adapter.getItem(pos));

        Intent intent = new Intent(PromoListActivity.this, PromoDetailsActivity.class);
        intent.putExtra("club_id", club.getInt("_id"));
        intent.putExtra("promo_id", promo.getInt("_id"));

        startActivity(intent);
    }
}
