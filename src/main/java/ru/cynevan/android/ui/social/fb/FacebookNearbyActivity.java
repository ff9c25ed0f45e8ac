package ru.cynevan.android.ui.social.fb;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class FacebookNearbyActivity extends FragmentActivity {

    /**
     * Parent-only override: this screen sets no layout or state of its own when it is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
