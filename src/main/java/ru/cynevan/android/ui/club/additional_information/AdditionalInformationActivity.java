/*
 * Shows a club's extra details: it loads the club named by the "club_id" intent extra, puts its
 * logo in an image view, renders its HTML details in a web view or shows an empty message, and
 * fills a slide pager from the club's stored slides. onCreate sets the layout before initViews,
 * which looks up the views and then calls loadClubInfo, so each view field is set before
 * loadClubInfo uses it. One SlideTouchListener instance is shared by the root layout and the web
 * view, and it reads the pager field to find the current slide.
 */
package ru.cynevan.android.ui.club.additional_information;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ClubSlideDao;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.db.model.ClubSlide;
import ru.cynevan.android.ui.base.BaseWebView;
import su.elreza.android.image.RequestManager;
import su.elreza.android.util.VolleyProvider;

public class AdditionalInformationActivity extends ActionBarActivity {
    private BaseWebView webView;
    /**
     * Package-private so SlideTouchListener can read the current page; it stays null until
     * initViews runs.
     */
    ViewPager slidePager;
    private View slidesView;
    private ImageView logoView;
    private TextView emptyView;
    private LinearLayout rootLayout;

    private Club club;

    /**
     * Built when the activity is constructed; it only reads slidePager when a touch arrives, after
     * onCreate has set it.
     */
    View.OnTouchListener touchListener = new SlideTouchListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_information);

        // A missing extra becomes -1 and is passed to the lookup as is.
        club = ClubDao.getById(this.getIntent().getIntExtra("club_id", -1));

        initViews();
    }

    private void initViews() {
        ((Toolbar) findViewById(R.id.action_bar)).setNavigationOnClickListener(new FinishClickListener(this));

        webView = (BaseWebView) findViewById(R.id.web_view_info);
        slidePager = (ViewPager) findViewById(R.id.promoGallery);
        slidesView = findViewById(R.id.clubSlides);
        logoView = (ImageView) findViewById(R.id.imgClubLogo);
        emptyView = (TextView) findViewById(R.id.emptyInfoMessage);
        loadClubInfo();

        rootLayout = (LinearLayout) findViewById(R.id.root);
        rootLayout.setOnTouchListener(touchListener);
        webView.setParentOnTouch(touchListener);
    }

    private void loadClubInfo() {
        RequestManager manager = RequestManager.getInstance();
        manager.displayImage(VolleyProvider.getExecutor(), manager.getHandler(), logoView, club.getString("logo"));
        String details = club.getString("details");

        // Details are HTML; when empty or null the web view is removed from layout (GONE) and the
        // message shown, otherwise the message is only made INVISIBLE.
        if (!TextUtils.isEmpty(details)) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setBackgroundColor(getResources().getColor(R.color.cell_background));
            webView.loadDataWithBaseURL("", details, "text/html", "UTF-8", "");
            webView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            webView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // Slides are looked up by the club's "_id" column; an empty list hides the whole slide
        // section.
        List<ClubSlide> slides = ClubSlideDao.listByClub(club.getInt("_id"));

        if (slides.isEmpty()) {
            slidesView.setVisibility(View.GONE);
        } else {
            slidesView.setVisibility(View.VISIBLE);
            showSlides(slides);
        }
    }

    private void showSlides(final List<ClubSlide> slides) {
        if (slides.isEmpty()) {
            findViewById(R.id.clubSlides).setVisibility(View.GONE);
        } else {
            SlidesAdapter slidesAdapter = new SlidesAdapter(this, this.getSupportFragmentManager(), slides);
            slidePager.setAdapter(slidesAdapter);
            slidePager.setPageMargin((int) getResources().getDimension(R.dimen.slide_margins));
        }
    }
}
