/*
 * Shows one club card screen. onCreate reads the club and the user's membership record by the club
 * id argument, and bindCardViews fills the logo, card face, card number, barcode, latest promo and
 * info button from them. onResume registers for promo updates, rebinds the views and starts a
 * promocodes load unless promocodesUpdated is set. ClubLoadCallback and LoaderStartTask then set
 * that flag and restart the category loader, whose cursor enables the promocodes button. Helper
 * classes in this package read the package-private fields club, userInClub, barcodeView,
 * scrollView and promocodesUpdated, so those must be set before they run.
 */
package ru.cynevan.android.ui.club.details;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import ru.cynevan.android.BroadcastEvents;
import ru.cynevan.android.LocalUrls;
import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.api.SocialProvider;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ClubPromoDao;
import ru.cynevan.android.db.dao.ClubSlideDao;
import ru.cynevan.android.db.dao.UserInClubDao;
import ru.cynevan.android.db.loader.CategoryLoader;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.db.model.ClubPromo;
import ru.cynevan.android.db.model.ClubSlide;
import ru.cynevan.android.db.model.UserInClub;
import ru.cynevan.android.ui.base.BaseFragment;
import ru.cynevan.android.ui.base.dialog.ConfirmDialogFragment;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;
import ru.cynevan.android.ui.club.additional_information.AdditionalInformationActivity;
import ru.cynevan.android.ui.club.address.BaseAddressActivity;
import ru.cynevan.android.ui.club.children.ImagePreviewActivity;
import ru.cynevan.android.ui.club.feedback.BaseFeedbackActivity;
import ru.cynevan.android.ui.club.interests.BaseInterestsActivity;
import ru.cynevan.android.ui.club.promocodes.PromocodesActivity;
import ru.cynevan.android.ui.club.promos.PromoListActivity;
import ru.cynevan.android.ui.club.webview.WebViewActivity;
import ru.cynevan.android.utils.HeaderLayout;

import su.elreza.android.util.ViewUtils;
import su.elreza.android.cache.CacheLocation;
import su.elreza.android.social.ui.facebook.FacebookAction;
import su.elreza.android.social.ui.facebook.FacebookActivity;
import su.elreza.android.social.ui.vk.VKAction;
import su.elreza.android.social.ui.vk.VKActivity;
import su.elreza.android.social.utils.FacebookUtils;
import su.elreza.android.social.utils.VKUtils;

/**
 * Serves as the loader callbacks for the promocode category cursor and as the scroll-changed
 * listener that ScrollTouchListener registers. Every button in onBindListeners passes this as its
 * click listener, so onClick handles them all.
 */
public class ClubFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ViewTreeObserver.OnScrollChangedListener {

    /**
     * Also used as the prefix of EXTRA_CLUB_ID.
     */
    private static final String TAG = ClubFragment.class.getSimpleName();
    /**
     * Bundle key under which promocodesUpdated is written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String EXTRA_IS_PROMOCODES_UPDATED = "is_promocodes_updated";
    /**
     * Built from TAG, so the key is the class simple name followed by ".extra.club.id"; callers
     * must put the club id under this key in the arguments.
     */
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", TAG);

    private TextView cardNumberView;
    /**
     * Registered in onResume and unregistered in onPause, so promo broadcasts refresh the cell
     * only while the fragment is resumed.
     */
    private BroadcastReceiver updateReceiver = new ClubUpdateReceiver(this);
    private HeaderLayout clubCardButton;
    private View promocodesButton;
    private LinearLayout barcodeContainer;
    /**
     * Loaded once in onCreate; LeaveClubCallback, BarcodeLayoutListener and the click handlers
     * read it directly.
     */
    Club club;
    private ApiCallback<JSONObject> refreshCallback = new RefreshCallback(this);
    /**
     * The current user's membership in this club, looked up in onCreate; it holds the card number,
     * card image URL and md5code that drive the card views.
     */
    UserInClub userInClub;
    ScrollView scrollView;

    /**
     * Assigned in bindCardViews; BarcodeLayoutListener draws into it and BarcodeCacheTask
     * snapshots its drawing cache.
     */
    ImageView barcodeView;

    /**
     * Set to true by LoaderStartTask after a successful promocodes load, so requestClubData skips
     * the network call on later resumes; it survives recreation through the saved state.
     */
    boolean promocodesUpdated;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // handleLoadedCursor enables the promocodes button only when the cursor has at least one
        // row.
        handleLoadedCursor(loader, cursor);
    }

    /**
     * Kept so showWaitDialog can tell whether an overlay is already up, and so hideWaitDialog can
     * close it and drop the reference.
     */
    private ProgressOverlay pleaseWaitDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, club and userInClub stay null.
        if (args != null) {
            int clubId = args.getInt(EXTRA_CLUB_ID);
            club = ClubDao.getById(clubId);
            // The membership is found by club id together with the logged-in user's "_id".
            userInClub = UserInClubDao.getByClubAndUser(clubId, getUserManager().getUser().getInt("_id"));

            // If either record is missing, the host activity is finished, because the view binding
            // and every click handler read both records.
            if (club == null || userInClub == null) {
                getActivity().finish();
            }
        }
        // A recreated fragment keeps its flag so a completed load is not repeated; a fresh start
        // always begins with a load.
        if (savedInstanceState != null) {
            promocodesUpdated = savedInstanceState.getBoolean(EXTRA_IS_PROMOCODES_UPDATED, false);
        } else {
            promocodesUpdated = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the read in onCreate under the same key.
        outState.putBoolean(EXTRA_IS_PROMOCODES_UPDATED, promocodesUpdated);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_club, container, false);
    }

    /**
     * Wires this fragment as the click listener of each action view and keeps the views that
     * onScrollChanged and the cursor callbacks use later.
     */
    @Override
    public void onBindListeners(View rootView) {
        promocodesButton = rootView.findViewById(R.id.toPromocodes);
        promocodesButton.setOnClickListener(this);
        rootView.findViewById(R.id.currentPromoContainer).setOnClickListener(this);
        rootView.findViewById(R.id.btnSite).setOnClickListener(this);
        rootView.findViewById(R.id.btnAddresses).setOnClickListener(this);
        rootView.findViewById(R.id.btnInfo).setOnClickListener(this);
        rootView.findViewById(R.id.btnInterests).setOnClickListener(this);
        rootView.findViewById(R.id.btnFeedback).setOnClickListener(this);
        rootView.findViewById(R.id.btnPostToVk).setOnClickListener(this);
        rootView.findViewById(R.id.btnPostToFacebook).setOnClickListener(this);
        rootView.findViewById(R.id.btnLeavClub).setOnClickListener(this);
        // Kept as a field because onScrollChanged moves it with a parallax offset.
        barcodeContainer=(LinearLayout) rootView.findViewById(R.id.barcodeContainer);
        rootView.findViewById(R.id.barcodeAction).setOnClickListener(this);
        clubCardButton = (HeaderLayout) rootView.findViewById(R.id.clubCardAction);
        clubCardButton.setOnClickListener(this);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        // The scroll-changed listener is not added here; ScrollTouchListener adds it on the first
        // touch of the scroll view.
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only updatePromoAction is listened for, through the local broadcast manager, so only
        // broadcasts sent inside this app arrive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastEvents.updatePromoAction);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, intentFilter);

        View rootView = getView();
        // bindCardViews re-reads club and userInClub and refills every card view; when the barcode
        // is shown, it also adds a new BarcodeLayoutListener each time it runs.
        if (rootView != null) {
            if (!userInClub.getString("card_number").equals(cardNumberView)) {
                bindCardViews(rootView);
            }
        }
        // Called on every resume, but it reaches the network only until promocodesUpdated becomes
        // true.
        requestClubData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here balances the registration in onResume; a receiver left registered
        // would keep calling updatePromo after the fragment pauses.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onClick(View v) {
        // Each case opens the screen for one button; most pass the club's "_id" as the club id
        // extra.
        switch (v.getId()) {
            case R.id.clubCardAction: {
                // When detached, getActivity returns null and the Intent could not be built, so
                // the tap is ignored.
                if (!isAdded()) return;

                Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                intent.putExtra(ImagePreviewActivity.extraLandscape, false);
                // This URL may have been built and stored by bindCardViews when the record had
                // none.
                intent.putExtra(ImagePreviewActivity.extraUrl, userInClub.getString("card_image"));
                startActivity(intent);
                break;
            }


            case R.id.barcodeAction: {
                if (!isAdded()) return;
                // Uses the same local URL that BarcodeLayoutListener caches under, so the
                // landscape preview opens only after the barcode bitmap is cached; before that the
                // tap does nothing.
                final String localUrl = LocalUrls.toLocalUrl(userInClub.getInt("club_id"),
                        userInClub.getString("card_number"));
                if (getNetworkManager().getCacheResolver().locate(localUrl) != CacheLocation.NOT_CACHED) {
                    Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                    intent.putExtra(ImagePreviewActivity.extraLandscape, true);
                    intent.putExtra(ImagePreviewActivity.extraBarcode, localUrl);
                    startActivity(intent);
                }
                break;
            }

            case R.id.currentPromoContainer: {
                Intent intent = new Intent(getActivity(), PromoListActivity.class);
                intent.putExtra("club_id", club.getInt("_id"));
                startActivity(intent);
                break;
            }
            case R.id.toPromocodes: {
                Intent intent = new Intent(getActivity(), PromocodesActivity.class);
                intent.putExtra("club_id", club.getInt("_id"));
                // Request code 4777 is matched in onActivityResult to clear promocodesUpdated.
                startActivityForResult(intent, 4777);
                break;
            }
            case R.id.btnSite: {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("homeAddress", club.getString("www"));
                intent.putExtra("title", club.getString("dispname"));
                startActivity(intent);
                break;
            }
            case R.id.btnAddresses: {
                // resolveActivity yields a concrete activity class for the base type. When it
                // gives null, or the fragment has no activity, nothing starts; the interests and
                // feedback cases below follow the same pattern.
                Class<? extends BaseAddressActivity> addressCls
                        = ViewUtils.resolveActivity(getActivity(), BaseAddressActivity.class);
                if (addressCls != null && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), addressCls);
                    intent.putExtra(BaseAddressActivity.EXTRA_CLUB_ID, club.getInt("_id"));
                    startActivity(intent);
                }
                break;
            }
            case R.id.btnInterests: {
                Class<? extends BaseInterestsActivity> interestsCls
                        = ViewUtils.resolveActivity(getActivity(), BaseInterestsActivity.class);
                if (interestsCls != null && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), interestsCls);
                    intent.putExtra(BaseInterestsActivity.EXTRA_CLUB_ID, club.getInt("_id"));
                    startActivity(intent);
                }
                break;
            }
            case R.id.btnFeedback: {
                Class<? extends BaseFeedbackActivity> feedbackCls
                        = ViewUtils.resolveActivity(getActivity(), BaseFeedbackActivity.class);
                if (feedbackCls != null && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), feedbackCls);
                    intent.putExtra(BaseFeedbackActivity.extraClubId, club.getInt("_id"));
                    startActivity(intent);
                }
                break;
            }
            case R.id.btnInfo: {
                Intent intent = new Intent(getActivity(), AdditionalInformationActivity.class);
                intent.putExtra("club_id", club.getInt("_id"));
                startActivity(intent);
                break;
            }
            case R.id.btnLeavClub: {
                // On confirmation, LeaveClubListener sends the card-removal request, and
                // LeaveClubCallback finishes the screen if that request succeeds.
                final ConfirmDialogFragment leaveDialog
                        = ConfirmDialogFragment.newInstance(
                        new LeaveClubListener(this),
                        getString(R.string.warning_leave_club_confirmation, club.getString("dispname")));
                FragmentTransaction fTransaction = getChildFragmentManager().beginTransaction();
                fTransaction.add(leaveDialog, "leave_club_dialog");
                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // after the state has been saved.
                fTransaction.commitAllowingStateLoss();
                break;
            }
            case R.id.btnPostToFacebook: {
                // The share text is the share_message string with the club's display name filled
                // in; the club's site is posted as the link.
                String message = String.format(getString(R.string.share_message), club.getString("dispname"));
                String url = club.getString("www");

                Intent intent = new Intent(getActivity(), FacebookActivity.class);

                intent.putExtra(FacebookActivity.Extras.ACTION, FacebookAction.POST_FEED.name());
                intent.putExtra(FacebookActivity.Extras.FORCE_USE_CUSTOM, false);

                intent.putExtra(FacebookActivity.Extras.Post.LINK, url);
                intent.putExtra(FacebookActivity.Extras.Post.NAME, message);

                // Request code 100 marks the Facebook result in onActivityResult.
                startActivityForResult(intent, 100);
                break;
            }
            case R.id.btnPostToVk: {
                String message = String.format(getString(R.string.share_message), club.getString("dispname"));
                String url = club.getString("www");

                Intent intent = new Intent(getActivity(), VKActivity.class);
                intent.putExtra(VKActivity.Extras.ACTION, VKAction.POST_FEED.name());

                intent.putExtra(VKActivity.Extras.Post.LINK, url);
                intent.putExtra(VKActivity.Extras.Post.MESSAGE, message);

                // Request code 0 marks the VK result in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled or failed posts change nothing.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {

                // After a VK post, the VK user id is saved as the user's social uid and
                // incrementSocial is reported with no callback.
                case 0: {
                    // VK response code:

                    getUserManager().putSocialUid(SocialProvider.VK, String.valueOf(VKUtils.getUserId()));
                    getApiManager().incrementSocial(SocialProvider.VK,null);


                    break;

                }



                // After a Facebook post, the Facebook user id is saved and the social counter is
                // incremented, as in the VK case.
                case 100: {
                    // Facebook response code:

                    getUserManager().putSocialUid(SocialProvider.FACEBOOK, String.valueOf(FacebookUtils.getUser().getId()));

                    Log.i("TAG", "Id: " + FacebookUtils.getUser().getBirthday());

                    getApiManager().incrementSocial(SocialProvider.FACEBOOK,null);

                    break;

                }
                // Returning from the promocodes screen clears the flag, so the next onResume loads
                // promocodes again.
                case 4777: {

                    promocodesUpdated = false;
                    break;
                }


            }


    }

    /**
     * Sets the visibility and content of each card section from fields of club and userInClub; an
     * empty field hides its section instead of showing a blank one.
     */
    @SuppressWarnings("deprecation")
    private void bindCardViews(View rootView) {
        Button addCard = ViewUtils.findView(rootView, R.id.addCard);

        // The add-card button appears only for the DEMO_TO_REAL card kind.
        if (Club.CardKind.getCardKingByValue(club.getString("card_kind")) == Club.CardKind.DEMO_TO_REAL) {
            addCard.setVisibility(View.VISIBLE);
        } else {
            addCard.setVisibility(View.GONE);
        }

        ImageView logoImage = ViewUtils.findView(rootView, R.id.imgClubLogo);
        // The logo is drawn at 70% opacity; ViewHelper is used so the alpha also applies on API
        // levels that lack View.setAlpha.
        com.nineoldandroids.view.ViewHelper.setAlpha(logoImage, 0.7F);

        String logoUrl = club.getString("logo");
        // A null or empty logo URL hides the image view instead of loading it.
        if (!TextUtils.isEmpty(logoUrl)) {
            loadImage(logoImage, logoUrl);
        } else {
            logoImage.setVisibility(View.GONE);
        }

        cardNumberView = (TextView)
                ViewUtils.findView(rootView, R.id.lbCardNumber);

        barcodeView = ViewUtils.findView(rootView, R.id.clubBarcode);
        View barcodeContainerView = ViewUtils.findView(rootView, R.id.barcodeContainer);
        ImageView cardView = ViewUtils.findView(rootView, R.id.clubCard);
        TextView siteView = ViewUtils.findView(rootView, R.id.lbClubSite);

        userInClub.getInt("credits");

        LinearLayout containerInfo = (LinearLayout) rootView.findViewById(R.id.container_club_info);
        containerInfo.setOnClickListener(new ContainerClickListener(this));
        // The number and barcode section appears only when the membership has a card number.
        if (!TextUtils.isEmpty(userInClub.getString("card_number"))) {
            barcodeContainerView.setVisibility(View.VISIBLE);

            cardNumberView.setText(userInClub.getString("card_number"));
            cardNumberView.setVisibility(View.VISIBLE);

            final String barcodeType = club.getString("barcodetype");
            // The barcode is drawn unless the type is empty or the literal "none"; for example, an
            // empty type hides the barcode view while the card number stays visible.
            if (!"none".equals(club.getString("barcodetype"))
                    && !TextUtils.isEmpty(barcodeType)) {
                // the barcode is rendered once the view has been laid out
                barcodeView.setVisibility(View.VISIBLE);
                // The listener removes itself after its first call, so each bind renders or
                // restores the barcode once.
                barcodeView.getViewTreeObserver().addOnGlobalLayoutListener(new BarcodeLayoutListener(this));
            } else {
                barcodeView.setVisibility(View.GONE);
            }
        } else {
            barcodeContainerView.setVisibility(View.GONE);
        }

        // The card face shows only when md5code is set. A missing card_image URL is built by the
        // API manager and written back into userInClub, so the card preview click opens the same
        // URL.
        if (!TextUtils.isEmpty(userInClub.getString("md5code"))) {
            String cardFaceUrl = userInClub.getString("card_image");
            if (TextUtils.isEmpty(cardFaceUrl)) {
                cardFaceUrl = getApiManager().buildCardFaceUrl(userInClub);
                userInClub.putString("card_image", cardFaceUrl);
            }
            loadImageUnfitSize(cardView, cardFaceUrl);
            rootView.findViewById(R.id.clubCardAction).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.clubCardAction).setVisibility(View.GONE);
        }

        // The promo cell is refreshed on every bind, in addition to the receiver and RefreshTask
        // paths.
        updatePromo(rootView);

        siteView.setText(club.getString("www"));

        View infoButton = rootView.findViewById(R.id.btnInfo);
        List<ClubSlide> clubSlides = ClubSlideDao.listByClub(club.getInt("_id"));
        // The info button hides only when the club has both no details text and no slides; either
        // one keeps it visible.
        if (TextUtils.isEmpty(club.getString("details")) && clubSlides.isEmpty()) {
            infoButton.setVisibility(View.GONE);
        } else {
            infoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the latest promo stored for this club and user. It is called from bindCardViews,
     * ClubUpdateReceiver and RefreshTask, and the view passed in must be the fragment's root view.
     */
    final void updatePromo(View rootView) {
        final ClubPromo promo= ClubPromoDao.getLatestByUserAndClub(club.getInt("_id"), getUserManager().getUserId());
        FrameLayout container = ViewUtils.findView(rootView, R.id.currentPromoContainer);
        if (promo != null) {
            container.setVisibility(View.VISIBLE);

            TextView promoName = ViewUtils.findView(rootView, R.id.promoName);
            promoName.setText(promo.getString("name"));
            boolean isNew= promo.getBoolean("is_new");
            ImageView flAsset = ViewUtils.findView(rootView, R.id.flMarker);
            // A new promo gets the highlighted cell background and the marker; others get the
            // normal background.
            if(isNew){
                rootView.findViewById(R.id.promoCell).setBackgroundColor(getResources().getColor(R.color.new_cell_background));;
                flAsset.setVisibility(View.VISIBLE);
            }else{
                rootView.findViewById(R.id.promoCell).setBackgroundColor(getResources().getColor(R.color.cell_background));;
                flAsset.setVisibility(View.GONE);
            }
            ImageView promotionImage = ViewUtils.findView(rootView, R.id.imgClubIcon);
            String iconUrl = promo.getString("icon");
            // Without an icon URL, both the icon and the marker are hidden, even for a new promo.
            if (!TextUtils.isEmpty(iconUrl)) {
                loadImage(promotionImage, iconUrl);
            } else {
                promotionImage.setVisibility(View.GONE);
                flAsset.setVisibility(View.GONE);
            }

            promoName.setText(promo.getString("name"));
        } else {
            // With no stored promo, the whole promo container is hidden.
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Parallax for the header. With the card visible, the card moves 0.8 of the scroll and the
     * barcode 0.3; with scrollY 100, they move 80 and 30 pixels. With the card hidden, the barcode
     * takes the 0.8 rate.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onScrollChanged() {
        if (clubCardButton.getVisibility() == View.VISIBLE) {
            com.nineoldandroids.view.ViewHelper.setTranslationY(clubCardButton, scrollView.getScrollY() * 0.80F);
            com.nineoldandroids.view.ViewHelper.setTranslationY(barcodeContainer, scrollView.getScrollY() * 0.30F);
        } else {
            com.nineoldandroids.view.ViewHelper.setTranslationY(barcodeContainer, scrollView.getScrollY() * 0.80F);
        }
    }

    /**
     * A new overlay is created only when none is showing, so repeated onStart calls do not stack
     * overlays.
     */
    public void showWaitDialog() {
        if (pleaseWaitDialog == null || !pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog = new ProgressOverlay(getActivity());
            pleaseWaitDialog.showWithScreenshot();
        }
    }

    /**
     * Safe to call when no overlay exists; clearing the reference lets the next showWaitDialog
     * create a fresh one.
     */
    public void hideWaitDialog() {
        if (pleaseWaitDialog != null) {
            pleaseWaitDialog.hide();
            pleaseWaitDialog = null;
        }
    }

    /**
     * ClubLoadCallback shows the overlay when the request starts and hands the outcome to
     * LoaderStartTask on the UI thread.
     */
    private void requestClubData() {
        if (!promocodesUpdated) {
            ApiClient.getInstance().loadPromocodes(club.getInt("_id"), new ClubLoadCallback(this));
        }
    }

    /**
     * The wait overlay is closed first so the error dialog is not hidden behind it.
     */
    void showError(String message) {
        hideWaitDialog();
        final OkDialogFragment newFragment = OkDialogFragment.newInstance(message);
        newFragment.show(getActivity().getSupportFragmentManager(), "error");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The category cursor for this club is used only to tell whether any row exists.
        return new CategoryLoader(getActivity(), club.getInt("_id"));
    }

    public void handleLoadedCursor(Loader<Cursor> loader, Cursor data) {
        // moveToFirst returns false on an empty cursor, which leaves the promocodes button
        // disabled.
        promocodesButton.setEnabled(data.moveToFirst());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // With no cursor, the button is disabled until the next load finishes.
        promocodesButton.setEnabled(false);
    }
}
