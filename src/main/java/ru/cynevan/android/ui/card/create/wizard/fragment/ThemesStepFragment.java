/*
 * Lists the interests of one club in a wizard step and tells the host activity when loading has
 * finished. onCreate takes the club either from a hosting BaseDemoCardActivity or from the
 * intent's club id looked up through ClubDao. Each onResume shows a ProgressOverlay and asks the
 * API manager to load the club's interests, with SubscribesResponseListener as the callback. That
 * listener and SubscribesUiRunnable switch between the list and the message, close the overlay and
 * restart loader 1. The loader's Cursor reaches onLoadFinished, which puts it into an
 * InterestsAdapter.
 */
package ru.cynevan.android.ui.card.create.wizard.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.loader.ClubInterestsLoader;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;
import ru.cynevan.android.ui.card.create.BaseDemoCardActivity;
import ru.cynevan.android.ui.card.create.wizard.BaseWizardActivity;
import su.elreza.android.util.ViewUtils;

/**
 * Wizard step for theme select
 */
public class ThemesStepFragment extends BaseStepFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * SubscribesResponseListener and SubscribesUiRunnable pass this loader id as the literal 1, so
     * the two values must stay equal.
     */
    private static final int THEME_LOADER = 1;

	private static final String LOG_TAG = ThemesStepFragment.class.getCanonicalName();

    /**
     * The key is built from the canonical class name, giving
     * "ru.cynevan.android.ui.card.create.wizard.fragment.ThemesStepFragment.extra.club.id".
     */
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", LOG_TAG);

    private InterestsAdapter mAdapter;
    /**
     * These views are package-private so the listener classes can switch between the list and the
     * message.
     */
    ListView mListView;
    TextView mMessage;

    /**
     * The listener classes read this field to count the interests stored for the club.
     */
    int mClubId;
    private Club mModel;

    private ProgressOverlay dialog;

    /**
     * One listener instance serves every load started by initData, so its error field holds the
     * outcome of the latest request.
     */
    private ApiCallback<JSONObject> pullClubInterestsCallback = new SubscribesResponseListener(this);

    private Handler callbackCompleteDownloadContent;




    public Handler getCallbackCompleteDownloadContent() {
    	return callbackCompleteDownloadContent;
    }
    
    public void setCallbackCompleteDownloadContent(final Handler callbackCompleteDownloadContent) {
		this.callbackCompleteDownloadContent = callbackCompleteDownloadContent;
	}
    
    //method for calling the implemntation of complete resonse
    public void callingImplementCompleteResponse() {
    	// The activity is checked to be a BaseDemoCardActivity but cast to
    	// ThemeStepFragmentCallackInterface, so such an activity must implement that interface or
    	// the cast throws. Other hosts are not notified.
    	if(getActivity() != null && getActivity() instanceof BaseDemoCardActivity) {
	    	((ThemeStepFragmentCallackInterface)getActivity()).callbackCompleteresponse();
	    }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is matched by its simple class name containing "BaseDemoCardActivity". In that
        // case the club id is the "_id" of that activity's club. Otherwise the id is the intent's
        // BaseWizardActivity.EXTRA_CLUB_ID, or 0 when the extra is absent, and the model is loaded
        // through ClubDao.
        if (getActivity().getClass().getSimpleName().toString().contains("BaseDemoCardActivity")) {
        	mModel = (((BaseDemoCardActivity)getActivity()).club);
			mClubId = mModel.getInt("_id");
		} else {
			mClubId = getActivity().getIntent().getIntExtra(BaseWizardActivity.EXTRA_CLUB_ID, 0);
       		mModel = ClubDao.getById(mClubId);
		}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_themes_promos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mListView  = ViewUtils.findView(view, R.id.list);
        mMessage   = ViewUtils.findView(view, R.id.lbWhileMessage);
    }

    @Override
    public void onResume() {

		super.onResume();

		// Calling initData on every resume reloads the interests each time the step comes back to
		// the foreground.
		initData();
	}

    @Override
    public void onDestroy() {

        // The cursor the adapter currently holds is closed when the fragment is destroyed.
        if (mAdapter != null && mAdapter.getCursor() != null) {
            mAdapter.getCursor().close();
        }

        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // A loader is created only for a logged-in user and is built from this club's id and that
        // user's id.
        return getUserManager().isLoggedIn()
                ? new ClubInterestsLoader(getActivity(), mClubId, getUserManager().getUserId())
                : null
                ;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // An empty cursor shows the no-subscriptions message instead of the list. A null cursor
        // leaves the views unchanged.
        if (data != null) {
            if (data.getCount() == 0) {
                mListView.setVisibility(View.GONE);
                mMessage.setVisibility(View.VISIBLE);
                mMessage.setText(R.string.label_no_subscribes);
            }
            else {
                mListView.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.GONE);
            }
            // The adapter is created on the first result and later results swap in the new cursor,
            // so the list keeps the same adapter across reloads.
            if (mAdapter == null) {
                mAdapter = new InterestsAdapter(this, getActivity(), data);
                mListView.setAdapter(mAdapter);
            }
            else {
                mAdapter.changeCursor(data);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void initData() {

        showProgressDialog();
        getApiManager().loadClubInterests(mModel, pullClubInterestsCallback, true);
    }

    
    /**
     * method for fetched initerest items count
     */
    public int getCountIntersetClub() {
    	// The count is 0 until the first load result has created the adapter.
    	return mAdapter != null ? mAdapter.getCount() : 0;
    }
    private void showProgressDialog() {

        // A new overlay is made only when none is showing, so repeated resumes do not stack
        // overlays.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ProgressOverlay(getActivity());
            dialog.showWithScreenshot();
        }
    }

	final void dismissProgressDialog() {

        // Clearing the reference after hiding lets the next showProgressDialog create a new
        // overlay.
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
            dialog = null;
        }
	}

    /**
     * Interface for parent activity
     * For calling the complete fragment response
     */
    public interface ThemeStepFragmentCallackInterface {
    	
    	/**
    	 * method for calling complete response
    	 */
    	public void callbackCompleteresponse();
    }

    /**
     * Data Event used for phone processing
     */
    public static class PhoneEvent {

        private String phone;

        public PhoneEvent(String phone) {

            this.phone = phone;
        }

        public String getPhone() {

            return phone;
        }
    }

}
