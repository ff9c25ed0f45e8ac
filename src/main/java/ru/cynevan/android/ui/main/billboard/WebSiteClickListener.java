/*
 * Opens a club's website when a billboard row's site link is clicked. It starts WebViewActivity
 * from the adapter's activity and passes the club's "www" value as the "homeAddress" extra; the
 * adapter attaches this listener only when that value is non-empty.
 */
package ru.cynevan.android.ui.main.billboard;

import android.content.Intent;
import android.view.View;

import ru.cynevan.android.ui.club.webview.WebViewActivity;

class WebSiteClickListener implements View.OnClickListener {
    final BillboardAdapter adapter;
    final String siteUrl;

    WebSiteClickListener(BillboardAdapter adapter, String siteUrl) {
        this.adapter = adapter;
        this.siteUrl = siteUrl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, WebViewActivity.class);
        intent.putExtra("homeAddress", siteUrl);
        adapter.activity.startActivity(intent);
    }
}
