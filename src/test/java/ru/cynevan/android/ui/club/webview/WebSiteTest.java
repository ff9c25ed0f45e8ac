/*
 * Checks the club web screen opened from the KOLOSOK club page. It checks that the club's home
 * page loads with the club name as the toolbar title, that ordinary links load inside the same
 * WebView, and that tel: links go to the dialer. The WebViewClient is taken from the Robolectric
 * shadow and called directly, because no real page loads take place.
 */
package ru.cynevan.android.ui.club.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.cynevan.android.ui.base.Steps.started;
import static ru.cynevan.android.ui.club.ClubScreens.KOLOSOK;
import static ru.cynevan.android.ui.club.ClubScreens.openFromClub;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.club.ClubScreens;

/** The club's web site in the app. */
@RunWith(RobolectricTestRunner.class)
public class WebSiteTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theSiteOpensInTheAppAndItsPhoneLinksOpenTheDialer() {
        ClubScreens.signInWithCards(backend);
        WebViewActivity site = openFromClub(KOLOSOK, R.id.btnSite);
        WebView web = (WebView) site.findViewById(R.id.webView);
        assertEquals("http://kolosok.example/", shadowOf(web).getLastLoadedUrl());
        assertEquals("Колосок", ((Toolbar) site.findViewById(R.id.action_bar)).getTitle().toString());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A page's link stays in the view, which then hides its progress.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://kolosok.example/shops"));
        assertEquals("http://kolosok.example/shops", shadowOf(web).getLastLoadedUrl());
        // onPageFinished is called by hand because nothing reports a page end here; the progress
        // view must then be GONE.
        client.onPageFinished(web, "http://kolosok.example/shops");
        assertEquals(View.GONE, site.findViewById(R.id.progress).getVisibility());

        // The phone link is also handled by the client, this time by launching an activity, not by
        // loading it.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+74950000001"));
        // started(site) returns the intent the activity launched: a dial request that carries the
        // tel: URI unchanged.
        Intent dial = started(site);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+74950000001", dial.getDataString());
    }
}
