/*
 * WebView client for the club page. It sends tel: links to the phone dialer, loads every other
 * link in the same WebView, logs load errors, and tells WebViewActivity when a page finishes.
 */
package ru.cynevan.android.ui.club.webview;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ClubWebViewClient extends WebViewClient {

    final WebViewActivity activity;

    ClubWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The check uses contains rather than startsWith, so a URL with tel: anywhere goes to the
        // dialer. Both branches return true, so the WebView never hands a link to another app by
        // itself.
        if (url.contains("tel:")) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.w("tag", "Error code: " + errorCode + " Description: " + description + "FailingUrl: " + failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.onPageLoaded();
    }
}
