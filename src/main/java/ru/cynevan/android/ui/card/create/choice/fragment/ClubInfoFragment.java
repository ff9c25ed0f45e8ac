/*
 * Shows one club's details before the user picks how to get a card. onCreate loads the Club row by
 * id and, for a logged-in user, unchecks the club's interests. onCreateView chooses the buttons by
 * the club's card kind, binds the views and fills them: the logo image, the HTML details in a web
 * view and the slides in a ViewPager. When the club has neither details nor slides, an error label
 * is shown in their place. One SlideTouchListener instance is set on the root layout and on the
 * web view, and it reads slidePager.
 */
package ru.cynevan.android.ui.card.create.choice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.db.dao.ClubSlideDao;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.db.model.ClubSlide;
import ru.cynevan.android.ui.base.BaseFragment;
import ru.cynevan.android.ui.base.BaseWebView;
import ru.cynevan.android.ui.card.create.BaseDemoCardActivity;
import ru.cynevan.android.ui.card.create.choice.BaseChoiceActivity;
import ru.cynevan.android.ui.card.create.request.BaseRequestActivity;
import ru.cynevan.android.ui.card.create.wizard.BaseWizardActivity;
import su.elreza.android.image.RequestManager;
import su.elreza.android.util.VolleyProvider;
import su.elreza.android.util.ViewUtils;

public class ClubInfoFragment extends BaseFragment {

	//	-----------------
	//	INNER VARIABLES
	//	-----------------
	
	private int clubId;
	/**
	 * Set in onCreate. onCreateView and loadContent dereference it, so they depend on
	 * ClubDao.getById returning a row.
	 */
	private Club club;
	private BaseWebView webView;
	private ImageView logoView;
	/**
	 * Package-visible because SlideTouchListener reads it to find the current slide.
	 */
	ViewPager slidePager;
	private TextView errorLabel;
	private View infoContainer;
	private RelativeLayout rootLayout;
	
	//	-----------------
	//	INNER VARIABLES
	//	-----------------
	
	View.OnTouchListener touchListener = new SlideTouchListener(this);
	
	//	-----------------
	//	PUBLIC METHODS
	//	-----------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clubId = getArguments().getInt(BaseChoiceActivity.EXTRA_CLUB_ID);
		// Loaded once here, before any view exists.
		club = ClubDao.getById(clubId);
		if (getUserManager().isLoggedIn()) {
			ClubInterestsDao.uncheck(clubId, getUserManager().getUserId());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not taken from the
		// container.
		final View root = inflater.inflate(R.layout.fragment_add_card_new, null);
		
		infoContainer = root.findViewById(R.id.container_info_club);
		errorLabel = (TextView)root.findViewById(R.id.lblErrorNotInfoClub);
		
		// A "demo" card kind shows only btnAddClub, and any other kind shows only btnAddCard and
		// btnCreateCard. All three have listeners, so visibility alone decides which can be
		// tapped.
		if (club.get("card_kind").equals("demo")) {
			root.findViewById(R.id.btnAddCard).setVisibility(View.GONE);
			root.findViewById(R.id.btnCreateCard).setVisibility(View.GONE);
			root.findViewById(R.id.btnAddClub).setVisibility(View.VISIBLE);
		} else {
			root.findViewById(R.id.btnAddCard).setVisibility(View.VISIBLE);
			root.findViewById(R.id.btnCreateCard).setVisibility(View.VISIBLE);
			root.findViewById(R.id.btnAddClub).setVisibility(View.GONE);
		}
		
		rootLayout = (RelativeLayout)root.findViewById(R.id.root);
		// The same listener instance goes to the web view in bindViews, so touches on either feed
		// one set of slide state.
		rootLayout.setOnTouchListener(touchListener);
		bindViews(root);
		return root;
	}
	
	/**
	 * The fields must be assigned before loadContent, which uses webView, slidePager and logoView.
	 */
	private void bindViews(final View root) {
		webView = (BaseWebView)root.findViewById(R.id.web_view_info);
		slidePager = (ViewPager)root.findViewById(R.id.promoGallery);
		logoView = (ImageView)root.findViewById(R.id.imgClubLogo);
		loadContent();
		webView.setParentOnTouch(touchListener);
	}
	
	private void loadContent() {
		final RequestManager manager = RequestManager.getInstance();
		// The logo is fetched from the club's "logo" value through RequestManager on the Volley
		// executor, with its handler.
		manager.displayImage(VolleyProvider.getExecutor(), manager.getHandler(),
				logoView, club.getString("logo"));
		final String details = club.getString("details");
		
		if (!TextUtils.isEmpty(details)) {
			// JavaScript is enabled only when there is HTML to show.
			webView.getSettings().setJavaScriptEnabled(true);
			
			// The details string is loaded as UTF-8 HTML, with an empty base URL and an empty
			// history URL.
			webView.loadDataWithBaseURL("", details,
                    "text/html", "UTF-8", "");
			webView.setBackgroundColor(getResources().getColor(R.color.cell_background));
		} else {
			webView.setVisibility(View.GONE);
		}
		
		// Slides are looked up by the club's "_id" column.
		final List<ClubSlide> clubSlides = ClubSlideDao.listByClub(club.getInt("_id"));
		if (clubSlides.isEmpty()) {// club slides
			slidePager.setVisibility(View.GONE);
			// With no slides and no details there is nothing to show, so the info container and
			// the root layout are hidden and the error label is shown.
			if (TextUtils.isEmpty(details)) {
				infoContainer.setVisibility(View.GONE);
				rootLayout.setVisibility(View.GONE);
				errorLabel.setVisibility(View.VISIBLE);
			}
		} else {
			slidePager.setVisibility(View.VISIBLE);
			showSlides(clubSlides);
		}
	}
	
	private void showSlides(final List<ClubSlide> slides) {
		if (slides.isEmpty()) {
			getView().findViewById(R.id.clubSlides).setVisibility(View.GONE);
		} else {
			// The adapter uses the activity's fragment manager, and it tags each slide so that
			// SlideTouchListener can find it.
			final SlidePagerAdapter adapter = new SlidePagerAdapter(this, getActivity()
					.getSupportFragmentManager(), slides);
			slidePager.setAdapter(adapter);
			// The gap between pages comes from the slide_margins dimension, truncated to whole
			// pixels.
			final int pageMage = (int)getResources().getDimension(R.dimen.slide_margins);
			slidePager.setPageMargin(pageMage);
		}
	}
	
	@Override
	public void onBindListeners(View container) {
		container.findViewById(R.id.btnAddCard).setOnClickListener(this);
		container.findViewById(R.id.btnCreateCard).setOnClickListener(this);
		((Button)container.findViewById(R.id.btnAddClub)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String extra = null;
		Intent intent = null;
		Class activityClass = null;
		switch (v.getId()) {
		case R.id.btnAddCard:
			extra = BaseWizardActivity.EXTRA_CLUB_ID;
			activityClass = ViewUtils.resolveActivity(getActivity(), 
					BaseWizardActivity.class);
			intent = new Intent(getActivity(), activityClass);
			break;
		case R.id.btnCreateCard:
			extra = BaseRequestActivity.EXTRA_CLUB_ID;
			activityClass = ViewUtils.resolveActivity(getActivity(), 
					BaseRequestActivity.class);
			intent = new Intent(getActivity(), activityClass);
			break;
		case R.id.btnAddClub:
			// btnAddClub starts BaseDemoCardActivity directly with the club id and returns,
			// skipping the shared launch code below.
			Intent intent1 = new Intent(getActivity(), BaseDemoCardActivity.class);
			intent1.putExtra(BaseDemoCardActivity.EXTRA_CLUB_ID, clubId);
			startActivity(intent1);
			return;
		}
		// putExtra is reached only when a target class was resolved.
		if (activityClass != null) {
			intent.putExtra(extra, clubId);
			startActivity(intent);
		}
	}
	
	
	
}
