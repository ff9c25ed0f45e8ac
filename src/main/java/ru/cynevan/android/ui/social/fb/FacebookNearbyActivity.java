package ru.cynevan.android.ui.social.fb;

import android.os.Bundle;
import android.support.v4.app.s;

public class FacebookNearbyActivity extends s {

    /**
     * Empty override: this screen sets no layout or state when it is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }
}
