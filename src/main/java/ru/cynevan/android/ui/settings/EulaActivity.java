/*
 * Shows the EULA page from the app's bundled assets in a WebView. The toolbar's navigation button
 * closes the screen through BackClickListener.
 */
package ru.cynevan.android.ui.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import ru.cynevan.android.R;

/**
 * Activity showing the EULA from the app assets.
 */
public class EulaActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_eula);
        setupViews();
    }

    private void setupViews() {
        final Toolbar bar = (Toolbar) findViewById(R.id.action_bar);
        bar.setNavigationOnClickListener(new BackClickListener(this));

        webView = (WebView) findViewById(R.id.content);
        webView.loadUrl("file:///android_asset/eula.html");
    }
}
