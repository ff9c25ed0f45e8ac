/*
 * Hosts a three-page ViewPager with one bottom button per page, and shows a counter that the
 * club-list page reports through CounterListener. On a fresh start only, onCreate reads two
 * one-shot flags and an optional start page from the launching intent, then inflates the layout
 * and wires the pager. The pager's adapter and page listener in this package use the
 * package-visible fields directly. The adapter clears each flag once it hands it to a fragment.
 * The listener records the selected page and enables or disables the buttons.
 */
package ru.cynevan.android.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.main.clublist.CounterListener;

public class MainActivity extends AppCompatActivity
        implements View.OnClickListener, CounterListener {
    private ViewPager pager;
    /**
     * Page chosen after setup. It stays at its field value 0 unless the intent carries
     * default_page, and MainPageChangeListener overwrites it on each page selection.
     */
    int defaultPage;
    /**
     * One-shot flag for the club-list page, cleared by MainPagerAdapter after first use.
     */
    boolean needToUpdate;
    boolean showEditBirthday;
    ImageButton profileButton;
    ImageButton mainButton;
    TextView eventCounter;
    ImageButton settingsButton;

    /**
     * Button-to-page mapping: profile 0, main 1, settings 2, matching the positions in
     * MainPagerAdapter.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMain:
                pager.setCurrentItem(1);
                break;
            case R.id.btnProfile:
                pager.setCurrentItem(0);
                break;
            case R.id.btnSettings:
                pager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Only a positive count shows the counter. Zero or a negative count makes it INVISIBLE, so it
     * keeps its layout space, and the text is updated in both cases.
     */
    @Override public void setCounter(int counter) {
        if (counter > 0) {
            eventCounter.setVisibility(View.VISIBLE);
        } else {
            eventCounter.setVisibility(View.INVISIBLE);
        }
        eventCounter.setText(String.valueOf(counter));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // Intent flags count only on a fresh start. After a restore both are forced false, so
        // recreating the activity, for example on rotation, does not fire them a second time.
        if (savedInstanceState == null) {
            needToUpdate = getIntent().getBooleanExtra("is_need_to_update", false);
            showEditBirthday = getIntent().getBooleanExtra("show_edit_birthday", false);
        } else {
            needToUpdate = false;
            showEditBirthday = false;
        }
        // Without the extra, or after a restore, defaultPage keeps its current value.
        if (savedInstanceState == null && intent.hasExtra("default_page")) {
            defaultPage = intent.getIntExtra("default_page", 1);
        }
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_main);
        initViews();
    }

    private void initViews() {
        pager = (ViewPager)findViewById(R.id.pager);
        profileButton = (ImageButton)findViewById(R.id.btnProfile);
        profileButton.setOnClickListener(this);
        mainButton = (ImageButton)findViewById(R.id.btnMain);
        mainButton.setOnClickListener(this);
        settingsButton = (ImageButton)findViewById(R.id.btnSettings);
        settingsButton.setOnClickListener(this);
        eventCounter = (TextView)findViewById(R.id.lbEventCounter);
        setupPager(pager);
    }

    private void setupPager(ViewPager pager) {
        pager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        pager.setOnPageChangeListener(new MainPageChangeListener(this));
        // The adapter is set first so that there are pages to select.
        pager.setCurrentItem(defaultPage);
    }
}
