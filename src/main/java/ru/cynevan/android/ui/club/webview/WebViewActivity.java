/*
 * Sets up a toolbar whose navigation icon closes the screen, then loads the intent's address into
 * a WebView with JavaScript enabled. A progress view stays visible until a page first reports that
 * it has finished.
 */
package ru.cynevan.android.ui.club.webview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;

import ru.cynevan.android.R;

/**
 * A club's web site inside the app. Takes the address in "homeAddress" (a club's "www", which may
 * lack its scheme) and an optional toolbar title in "title". ClubWebViewClient keeps the links in
 * this view, sends tel: links to the dialer and reports each loaded page to onPageLoaded.
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a title extra, the toolbar keeps the title given by its layout or theme.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            toolbar.setTitle(title);
        }

        progressView = findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.webView);
        // Pages that need scripts would not work without this, since WebView disables JavaScript
        // by default.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ClubWebViewClient(this));
        // guessUrl fills in a missing scheme, so a bare host name becomes an http address.
        webView.loadUrl(URLUtil.guessUrl(getIntent().getStringExtra("homeAddress")));
    }

    /**
     * Called by ClubWebViewClient when a page has finished loading.
     */
    void onPageLoaded() {
        // Only ever hides the view; later page loads never show it again.
        progressView.setVisibility(View.GONE);
    }
}
