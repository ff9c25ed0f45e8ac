/*
 * Runs one Facebook action (login, feed post or place pick) passed in the launching intent, once
 * the session is authorized. onCreate reads the action and its data (a location or a feed) from
 * the extras. onPostResume either opens a read session for login or starts the action exactly
 * once. Every lifecycle callback is forwarded to UiLifecycleHelper so the SDK can track the
 * session and native dialogs. EventBus events show or hide a progress dialog, and logout resets
 * the state so the original action can run again.
 */
package su.elreza.android.social.ui.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import de.greenrobot.event.EventBus;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphPlace;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.PickerFragment;
import com.facebook.widget.PlacePickerFragment;

import java.util.ArrayList;
import java.util.List;

import su.elreza.android.social.R;
import su.elreza.android.social.ui.base.BaseActivity;
import su.elreza.android.social.ui.event.EventDismissProgressDialog;
import su.elreza.android.social.ui.event.EventShowProgressDialog;
import su.elreza.android.social.ui.facebook.fragment.FacebookLoginFragment;
import su.elreza.android.social.ui.facebook.fragment.FacebookPostFeedFragment;
import su.elreza.android.social.ui.facebook.fragment.FacebookPostPlaceFragment;
import su.elreza.android.social.ui.facebook.model.Feed;
import su.elreza.android.social.utils.FacebookUtils;

public class FacebookActivity extends BaseActivity implements Session.StatusCallback {
    /**
     * Used as the prefix of every extra key below, which keeps them distinct from keys of other
     * components.
     */
    static final String LOG_TAG = FacebookActivity.class.getCanonicalName();

    /**
     * The intent must carry ACTION holding the name of a FacebookAction constant, because onCreate
     * passes it straight to valueOf.
     */
    public interface Extras {
        String ACTION = LOG_TAG + ".extras.action";
        String FORCE_USE_CUSTOM = LOG_TAG + ".extras.force.use.custom";

        interface Post {
            String LINK = LOG_TAG + ".extras.post.link";
            String NAME = LOG_TAG + ".extras.post.name";
        }

        interface Location {
            String LAT = LOG_TAG + ".extras.location.lat";
            String LONG = LOG_TAG + ".extras.location.long";
        }
    }

    /**
     * Saving isLoginShown means a recreated activity that still lacks auth finishes instead of
     * prompting a second time.
     */
    private static final String STATE_KEY_LOGIN_SHOW = "is_login_shown";
    private boolean isLoginShown = false;
    // Set once the action has been started for the authorized user, so a resume does not repeat it
    private boolean isActionStarted = false;
    /**
     * Receives every lifecycle call of this activity so the SDK can keep its session and pending
     * dialog state.
     */
    UiLifecycleHelper helper;
    /**
     * Current action; it becomes EMPTY once a place is selected, while originAction keeps the
     * launch value for logout to restore.
     */
    FacebookAction action;
    FacebookAction originAction;
    private Button btnLogout;
    /**
     * Only set for POST_PLACE, while feed is only set for POST_FEED; the other stays null.
     */
    private Location location;
    private Feed feed;
    /**
     * Holds the progress dialog while it is showing, otherwise null.
     */
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEvent receive posted events; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // This activity is also the session status callback, so call() runs on each session state
        // change.
        helper = new UiLifecycleHelper(this, this);
        helper.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent != null) {
            action = FacebookAction.valueOf(intent.getStringExtra(Extras.ACTION));
            FacebookUtils.forceUseCustom(intent.getBooleanExtra(Extras.FORCE_USE_CUSTOM, false));

            if (action == FacebookAction.POST_PLACE) {
                // The empty provider name means the Location only holds coordinates; missing
                // extras give 0,0.
                location = new Location("");
                location.setLatitude(intent.getDoubleExtra(Extras.Location.LAT, 0D));
                location.setLongitude(intent.getDoubleExtra(Extras.Location.LONG, 0D));
            } else if (action == FacebookAction.POST_FEED) {
                feed = new Feed(intent);
            }
        }

        originAction = action;
    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        super.onCreateActionBar(actionBar);

        btnLogout = (Button) findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout closes the session with its token, clears the active session and drops
                // the stored user, then shows the login fragment.
                Session.getActiveSession().closeAndClearTokenInformation();
                Session.setActiveSession(null);

                FacebookUtils.dropUser();

                insertFragment(R.id.flFragment, FacebookLoginFragment.class, null, false);
                // Restoring originAction and clearing isActionStarted lets a later authorized
                // resume start the original action again.
                action = originAction;
                isActionStarted = false;
            }
        });

        // Without an active session the button keeps its layout visibility until call() updates
        // it.
        if (Session.getActiveSession() != null) {
            btnLogout.setVisibility(Session.getActiveSession().isOpened() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume runs on every resume, so isLoginShown limits the login prompt to one
        // attempt. If needsAuth is still true on the next resume, the activity finishes.
        if (FacebookUtils.needsAuth(Session.getActiveSession())) {
            // First unauthorized resume: discard any old session and open a new one for read with
            // email and birthday permissions.
            if (!isLoginShown) {
                if (Session.getActiveSession() != null) {
                    Session.getActiveSession().closeAndClearTokenInformation();
                }

                Session session = new Session(this);
                Session.setActiveSession(session);

                List<String> permissions = new ArrayList<String>();
                permissions.add(FacebookPermission.EMAIL);
                permissions.add("user_birthday");

                Session.OpenRequest request = new Session.OpenRequest(this);
                request.setPermissions(permissions);
                // SUPPRESS_SSO makes the SDK log in through its web dialog rather than the
                // installed Facebook app.
                request.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);

                session.openForRead(request);

                isLoginShown = true;
            } else {
                // Already prompted and still unauthorized, so the login was cancelled or failed
                // and the activity ends.
                finish();
            }
        } else if (!isActionStarted) {
            isActionStarted = true;
            // EMPTY has no case, so an action dropped after a place selection starts nothing.
            switch (action) {
                case LOGIN:
                    // A LOGIN request only needs the session, so success is reported at once.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case POST_PLACE: {
                    final PlacePickerFragment fragment = initPlaceView();

                    // The picker's data load starts 500 ms after it is inserted.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragment.loadData(true);
                        }
                    }, 500);
                }
                break;
                case POST_FEED: {
                    // The feed's bundle becomes the post fragment's arguments.
                    insertFragment(R.id.flFragment, FacebookPostFeedFragment.class, feed.getBundle(), false);
                }
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        helper.onPause();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login opened by openForRead delivers its result here, and the helper passes it on to
        // the session.
        helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        helper.onSaveInstanceState(outState);
        // Assumes action is non-null, since name() is called on it directly.
        outState.putString(Extras.ACTION, action.name());

        // Coordinates are written under the same keys as the intent extras, so saved state and
        // intent are read the same way.
        if (location != null) {
            outState.putDouble(Extras.Location.LAT, location.getLatitude());
            outState.putDouble(Extras.Location.LONG, location.getLongitude());
        }

        if (feed != null) {
            outState.putString(Extras.Post.LINK, feed.getLink());
            outState.putString(Extras.Post.NAME, feed.getName());
        }

        // isActionStarted is not saved, so after recreation the current action starts again on
        // resume.
        outState.putBoolean(STATE_KEY_LOGIN_SHOW, isLoginShown);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Only POST_FEED and POST_PLACE carry extra data; other actions restore just the action.
        action = FacebookAction.valueOf(savedInstanceState.getString(Extras.ACTION));

        switch (action) {
            case POST_FEED:
                feed = new Feed(savedInstanceState);
                break;
            case POST_PLACE:
                location = new Location("");
                location.setLatitude(savedInstanceState.getDouble(Extras.Location.LAT, 0D));
                location.setLongitude(savedInstanceState.getDouble(Extras.Location.LONG, 0D));
                break;
        }

        isLoginShown = savedInstanceState.getBoolean(STATE_KEY_LOGIN_SHOW);
    }

    @Override
    public void onStop() {
        super.onStop();
        helper.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no event reaches the activity while it is being torn down.
        EventBus.getDefault().unregister(this);
        helper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public int getActionBarLayout() {
        return R.layout.sc_actionbar_facebook_menu;
    }

    @Override
    public int getLayout() {
        return R.layout.sc_activity_facebook;
    }

    @Override
    public void call(Session session, SessionState sessionState, Exception e) {
        // Shows logout only while the session is open.
        btnLogout.setVisibility(session.isOpened() ? View.VISIBLE : View.GONE);
        Log.e("FB >>", session.toString());
    }

    /**
     * The Object parameter means every posted event type arrives here; only the two dialog events
     * are acted on.
     */
    public void onEvent(Object event) {
        if (event != null) {
            if (event instanceof EventShowProgressDialog) {
                showDialog();
            } else if (event instanceof EventDismissProgressDialog) {
                dismissDialog();
            }
        }
    }

    private void dismissDialog() {
        // The field is cleared only when a showing dialog is dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void showDialog() {
        // Any current dialog is dismissed first, so at most one progress dialog exists.
        dismissDialog();
        dialog = ProgressDialog.show(this, null, "Ожидайте", true);
    }

    /**
     * Builds a place picker centred on location with an empty search, up to 20 results within 500
     * metres, inserts it and returns it for the delayed loadData.
     */
    private PlacePickerFragment initPlaceView() {
        final PlacePickerFragment fragment = new PlacePickerFragment();
        fragment.setLocation(location);
        fragment.setSearchText("");
        fragment.setResultsLimit(20);
        fragment.setRadiusInMeters(500);

        fragment.setOnErrorListener(new PlacePickerFragment.OnErrorListener() {
            @Override
            public void onError(PickerFragment<?> pickerFragment,
                                FacebookException e) {
                Log.e("FB", e.getMessage());
            }
        });

        fragment.setOnSelectionChangedListener(new PlacePickerFragment.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(PickerFragment<?> pickerFragment) {
                // EMPTY is ignored by the resume switch and by restore, so the picker is not
                // rebuilt after a selection, even after recreation.
                action = FacebookAction.EMPTY;// drop action

                GraphPlace place = fragment.getSelection();

                // With the Facebook app installed, the place is shared through its native dialog,
                // which the helper tracks, and this activity closes.
                if (FacebookUtils.hasFacebookApp(FacebookActivity.this)) {
                    FacebookDialog.ShareDialogBuilder fb = new FacebookDialog.ShareDialogBuilder(FacebookActivity.this);
                    fb.setPlace(place.getId());

                    FacebookDialog dialog = fb.build();

                    helper.trackPendingDialogCall(dialog.present());
                    finish();
                } else {
                    // Without the app, the place id, name and picture URL go to the in-app post
                    // fragment.
                    Bundle bundle = new Bundle();

                    bundle.putString(FacebookPostPlaceFragment.Params.PLACE_ID, place.getId());
                    bundle.putString(FacebookPostPlaceFragment.Params.PLACE_NAME, place.getName());
                    bundle.putString(FacebookPostPlaceFragment.Params.PLACE_IMAGE,
                            place.getInnerJSONObject().optJSONObject("picture").optJSONObject("data").optString("url"));

                    insertFragment(R.id.flFragment, FacebookPostPlaceFragment.class, bundle, true);
                    // Removing the listener stops later selection changes from inserting more post
                    // fragments.
                    fragment.setOnSelectionChangedListener(null);
                }
            }
        });

        insertFragment(R.id.flFragment, fragment, false);
        return fragment;
    }
}
