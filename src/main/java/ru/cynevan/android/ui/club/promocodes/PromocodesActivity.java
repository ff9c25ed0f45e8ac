/*
 * Lists a club's promocodes and checks scanned codes against them. A CategoryLoader built from the
 * club id in the Intent fills the list; the first cursor creates the adapter, and later cursors
 * replace the adapter's cursor. The check button starts the scanner with pendingPromocode cleared,
 * so a scanned code is searched for across all rows. Tapping a row stores that row as
 * pendingPromocode, and the scan is then checked against that row alone. A match opens
 * PromocodeDetailsActivity with request code 538, and its return restarts the loader so the list
 * is reloaded.
 */
package ru.cynevan.android.ui.club.promocodes;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import android.util.Log;

import ru.cynevan.android.R;
import ru.cynevan.android.db.loader.CategoryLoader;
import ru.cynevan.android.db.model.Promocode;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;

public class PromocodesActivity extends AppCompatActivity implements LoaderCallbacks, View.OnClickListener, AdapterView.OnItemClickListener {

    private final int loaderId = 43314;

    private ListView listView;
    private CursorAdapter adapter;
    private int clubId;

    /**
     * Set by a row tap, and cleared either by the check button or after a scan has been checked
     * against it. It decides which rule onActivityResult applies.
     */
    private Promocode pendingPromocode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocodes);

        // This is -1 when the Intent has no club id.
        clubId = getIntent().getIntExtra("club_id", -1);

        setupViews();

        getSupportLoaderManager().initLoader(loaderId, null, this).forceLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 538 marks a return from the details screen. Whatever its result, the list is reloaded,
        // because restartLoader builds a new loader through onCreateLoader.
        if (requestCode == 538) {
            getSupportLoaderManager().restartLoader(loaderId, null, this).forceLoad();
        } else if (intent != null) {
            String myResult = intent.getStringExtra("my_result");
            if (!TextUtils.isEmpty(myResult)) {
                if (pendingPromocode == null) {
                    handleScannedCode(myResult);
                } else {
                    // Row mode: the scan must match the tapped row's code. For example, a stored
                    // "A1,B2" with a scanned "B2" opens the details screen, while a scanned "C3"
                    // shows the mismatch alert.
                    if (codeMatches(pendingPromocode.getString("code"), myResult)) {
                        Intent details = new Intent(this, PromocodeDetailsActivity.class);
                        details.putExtra("promocode_id", pendingPromocode.getInt("_id"));
                        details.putExtra("selected_code", myResult);
                        startActivityForResult(details, 538);
                    } else {
                        showAlert(getString(R.string.the_promocode_do_not_equals_required_promocode));
                    }
                    // Cleared after one check, so the next scan result is not checked against this
                    // row.
                    pendingPromocode = null;
                }
            }
        }
    }

    private void setupViews() {
        findViewById(R.id.checkPromocode).setOnClickListener(this);

        listView = (ListView) findViewById(android.R.id.list);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnItemClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationOnClickListener(new ListBackListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkPromocode:
                pendingPromocode = null;
                startActivityForResult(new Intent(this, PromocodeScannerActivity.class), 1);
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CategoryLoader(this, clubId);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw LoaderCallbacks type delivers an Object, which is cast here to the Cursor the
        // loader returns.
        this.onCursorLoaded(loader, (Cursor) data);
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        Log.e("error", String.valueOf(cursor.getCount()));
        if (adapter == null) {
            bindAdapter(cursor);
        } else {
            // changeCursor swaps in the new cursor and closes the old one.
            adapter.changeCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (adapter != null) {
            // The cursor is dropped when the loader resets, so the adapter does not keep using a
            // cursor the loader may close.
            adapter.changeCursor(null);
        }
    }

    private void bindAdapter(Cursor cursor) {
        // Maps the text column to the promocode text and the picture column to the icon, which
        // PromocodeCursorAdapter loads as a URL.
        adapter = new PromocodeCursorAdapter(this, this, R.layout.item_promocode, cursor,
                new String[]{"text", "picture"},
                new int[]{R.id.promocodeText, R.id.promoIcon},
                0
        );
        listView.setAdapter(adapter);
    }

    private void handleScannedCode(String code) {
        Cursor cursor = adapter.getCursor();

        // Walks the rows from the first one. The first row whose code matches opens the details
        // screen and returns. An empty cursor, or no matching row, falls through to the alert.
        if (cursor.moveToFirst()) {
            int codeColumnIndex = cursor.getColumnIndex("code");
            while (!cursor.isAfterLast()) {
                if (codeMatches(cursor.getString(codeColumnIndex), code)) {
                    Intent intent = new Intent(this, PromocodeDetailsActivity.class);
                    intent.putExtra("promocode_id", cursor.getInt(cursor.getColumnIndex("_id")));
                    intent.putExtra("selected_code", code);
                    startActivityForResult(intent, 538);
                    return;
                }
                cursor.moveToNext();
            }
        }
        showAlert(getString(R.string.you_have_no_promocode));
    }

    private void showAlert(String message) {
        OkDialogFragment dialog = OkDialogFragment.newInstance(message);
        getSupportFragmentManager().beginTransaction().add(dialog, "alert").commitAllowingStateLoss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem moves the adapter's cursor to this row, so the Promocode is built from it.
        Cursor cursor = (Cursor) adapter.getItem(position);
        pendingPromocode = new Promocode(cursor);
        // Uses request code 1, so the return is handled as a scan result rather than a details
        // return.
        startActivityForResult(new Intent(this, PromocodeScannerActivity.class), 1);
    }

    // The stored code may hold several comma-separated codes.
    private boolean codeMatches(String serverCode, String scannedCode) {
        // A null or empty stored code never matches.
        if (!TextUtils.isEmpty(serverCode)) {
            if (serverCode.contains(",")) {
                // split drops trailing empty entries and keeps spaces. For example, "A1, B2"
                // yields " B2", which does not equal "B2".
                String[] stringCodes = serverCode.split(",");
                for (String code : stringCodes) {
                    if (code.equals(scannedCode)) {
                        return true;
                    }
                }
            } else {
                if (serverCode.equals(scannedCode)) {
                    return true;
                }
            }
        }
        return false;
    }

}
