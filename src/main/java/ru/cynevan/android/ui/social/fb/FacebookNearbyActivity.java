package ru.cynevan.android.ui.social.fb;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class FacebookNearbyActivity extends FragmentActivity {

    /**
     * Empty override: this screen sets no layout or state when it is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }
}
