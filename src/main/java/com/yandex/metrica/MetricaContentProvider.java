/*
 * Serves one read-only query: each call reads the stored startup device id from the StartupKey
 * preferences and returns it in a one-column cursor, which is empty while no id is stored.
 * Inserts, updates and deletes change nothing and return null or 0, and getType gives null.
 */
package com.yandex.metrica;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Publishes the device id that a startup request obtained, so another process of the package can
 * read it. The authority is the package name followed by ".MetricaContentProvider". A query gives
 * one DEVICE_ID column, with one row once a device id is stored.
 */
public class MetricaContentProvider extends ContentProvider {

    /**
     * Filled with the package name.
     */
    static final String CONTENT_URI_FORMAT = "content://%s.MetricaContentProvider/" + StartupTask.STARTUP_PROVIDER_DEVICE_ID;

    @Override
    public boolean onCreate() {
        // Nothing needs setting up, because query reads the preferences on each call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri, projection, selection and sort order are ignored, so every query gets the same
        // cursor.
        MatrixCursor cursor = new MatrixCursor(new String[] { StartupTask.STARTUP_PROVIDER_DEVICE_ID });
        String deviceId = StartupKey.getPrefs(getContext()).getString(StartupKey.KEY_STARTUP_DEVICE_ID.getPrefix(), null);
        // A null or empty stored id leaves the cursor with zero rows rather than one empty row.
        if (!StringUtils.isEmpty(deviceId)) {
            cursor.addRow(new Object[] { deviceId });
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
