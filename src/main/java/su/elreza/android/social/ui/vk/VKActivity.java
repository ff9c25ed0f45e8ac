/*
 * Runs one VK task chosen by the ACTION extra: sign in and fetch the profile, post a feed entry,
 * or pick a nearby place and post it. onCreate reads the action and its data (coordinates or a
 * Feed) from the intent. onCreateActionBar starts the SDK session and wires the logout button.
 * onPostResume then either opens the SDK login screen or, once authorized, starts the action, and
 * repeats it only after a logout. Fragments report back over the default EventBus, which shows and
 * hides the progress dialog and swaps the place picker for the posting screen.
 */
package su.elreza.android.social.ui.vk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKCallback;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.util.VKUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import su.elreza.android.social.R;
import su.elreza.android.social.ui.base.BaseActivity;
import su.elreza.android.social.ui.event.EventDismissProgressDialog;
import su.elreza.android.social.ui.event.EventShowProgressDialog;
import su.elreza.android.social.ui.vk.event.EventVKPlace;
import su.elreza.android.social.ui.vk.fragment.PlacePickerFragment;
import su.elreza.android.social.ui.vk.fragment.VKLoginFragment;
import su.elreza.android.social.ui.vk.fragment.VKPostFeedFragment;
import su.elreza.android.social.ui.vk.fragment.VKPostPlaceFragment;
import su.elreza.android.social.ui.vk.model.Feed;
import su.elreza.android.social.utils.VKUtils;

public class VKActivity extends BaseActivity {

  /**
   * Prefixes every extras key, so ACTION becomes the class's canonical name followed by
   * ".extras.action".
   */
  static final String LOG_TAG = VKActivity.class.getCanonicalName();

  /**
   * The same keys name both the launching intent's extras and the entries written in
   * onSaveInstanceState.
   */
  public interface Extras {

    String ACTION = LOG_TAG + ".extras.action";
    String FORCE_USE_CUSTOM = LOG_TAG + ".extras.force.use.custom";

    interface Location {

      String LAT = LOG_TAG + ".extras.location.lat";
      String LONG = LOG_TAG + ".extras.location.long";
    }

    interface Post {

      String LINK = LOG_TAG + ".extras.post.link";
      String MESSAGE = LOG_TAG + ".extras.post.message";
    }
  }

  /**
   * Set only when the action is POST_FEED; feed.getBundle() in onPostResume depends on it.
   */
  private Feed feed;
  /**
   * Set only for POST_PLACE and read by initPlaceView.
   */
  private Location location;
  VKAction action;
  /**
   * The action from the launching intent, put back into action on logout so the same task runs
   * again for the next user.
   */
  VKAction originAction;

  private static final String STATE_KEY_LOGIN_SHOW = "is_login_shown";
  // Set once the VK login screen has been opened, so it is not offered twice
  private boolean isLoginShown = false;
  // Set once the action has been started for the authorized user, so a resume does not repeat it
  private boolean isActionStarted = false;

  /**
   * The result of the SDK's login screen (VK SDK 1.6.5); the token it keeps is read afterwards.
   * The SDK shows its captcha dialog itself.
   */
  private final VKCallback<VKAccessToken> sdkListener = new VKCallback<VKAccessToken>() {
    @Override
    public void onResult(VKAccessToken token) {
    }

    @Override
    public void onError(VKError error) {
    }
  };

  /**
   * When the replaced token had expired, opens the SDK login screen again with the app's scope.
   */
  private final VKAccessTokenTracker tokenTracker = new VKAccessTokenTracker() {
    @Override
    public void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken) {
      if (oldToken != null && oldToken.isExpired()) {
        VKSdk.login(VKActivity.this, VKUtils.getScope());
      }
    }
  };
  /**
   * Shown only while the SDK reports a logged-in session; its visibility is refreshed after setup,
   * after logout and after every activity result.
   */
  Button btnLogout;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);

    final Intent extras = getIntent();
    if (extras != null) {
      // The ACTION extra must hold the name of a VKAction constant, because valueOf throws on a
      // null or unknown name.
      action = VKAction.valueOf(extras.getStringExtra(Extras.ACTION));
      VKUtils.forceUseCustom(extras.getBooleanExtra(Extras.FORCE_USE_CUSTOM, false));

      // Only POST_PLACE and POST_FEED carry data; for LOGIN and EMPTY feed and location stay null.
      switch (action) {
        case POST_PLACE:
          location = new Location("");
          // A missing coordinate defaults to 0.0.
          location.setLatitude(extras.getDoubleExtra(Extras.Location.LAT, 0.0f));
          location.setLongitude(extras.getDoubleExtra(Extras.Location.LONG, 0.0f));
        break;
        case POST_FEED:
          feed = new Feed(extras);
        break;
      }
    }

    originAction = action;
  }


  @Override
  public int getLayout() {
    return R.layout.sc_activity_vk;
  }

  @Override
  public int getActionBarLayout() {
    return R.layout.sc_actionbar_vk_menu;
  }

  @Override
  public void onCreateActionBar(ActionBar actionBar) {
    super.onCreateActionBar(actionBar);

    // The app id is parsed as an int, so a non-numeric value throws NumberFormatException before
    // tracking and session wake-up run.
    VKSdk.customInitialize(this, Integer.parseInt(VKUtils.appId()), null);
    tokenTracker.startTracking();
    VKSdk.wakeUpSession(this);

    VKUtil.getCertificateFingerprint(this, this.getPackageName());

    btnLogout = (Button) findViewById(R.id.btnLogout);
    // Logout drops both the SDK session and the user stored by VKUtils, shows the login fragment,
    // and resets action and isActionStarted so the task runs from the start after the next
    // sign-in.
    btnLogout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        VKSdk.logout();
        VKUtils.dropUser();
        insertFragment(R.id.flFragment, VKLoginFragment.class, null, false);

        btnLogout.setVisibility(VKSdk.isLoggedIn() ? View.VISIBLE : View.GONE);

        action = originAction;
        isActionStarted = false;
      }
    });

    btnLogout.setVisibility(VKSdk.isLoggedIn() ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();

    // On the first unauthorized resume the SDK login screen opens; on the next one the activity
    // closes.
    if (!VKUtils.isAuth()) {
      if (!isLoginShown) {
        VKSdk.login(this, VKUtils.getScope());
        isLoginShown = true;
      } else {
        // Login was already offered and not completed
        finish();
      }
    } else if (!isActionStarted) {
      isActionStarted = true;
      // EMPTY has no case, so nothing starts for it.
      switch (action) {
        case LOGIN:
          // The profile listener stores the user and closes the activity with RESULT_OK.
          VKUtils.getUser(userProfileListener);
          break;
        case POST_PLACE:
          initPlaceView();
        break;
        case POST_FEED:
          insertFragment(R.id.flFragment, VKPostFeedFragment.class, feed.getBundle(), false);
          break;
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The SDK takes its own login result here and reports it to sdkListener; the button is
    // refreshed afterwards because the session may have changed.
    VKSdk.onActivityResult(requestCode, resultCode, data, sdkListener);

    btnLogout.setVisibility(VKSdk.isLoggedIn() ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saved by name so that onRestoreInstanceState can rebuild the enum with valueOf.
    outState.putString(Extras.ACTION, action.name());

    if (location != null) {
      outState.putDouble(Extras.Location.LAT, location.getLatitude());
      outState.putDouble(Extras.Location.LONG, location.getLongitude());
    }

    if (feed != null) {
      outState.putString(Extras.Post.LINK, feed.getLink());
      outState.putString(Extras.Post.MESSAGE, feed.getMessage());
    }

    // isActionStarted is not saved, so after recreation it starts false and the next authorized
    // resume runs the action again.
    outState.putBoolean(STATE_KEY_LOGIN_SHOW, isLoginShown);

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Rebuilds the same data as onCreate, but from the saved state; originAction keeps the value
    // onCreate took from the intent.
    action = VKAction.valueOf(savedInstanceState.getString(Extras.ACTION));

    switch (action) {
      case POST_PLACE:
        location = new Location("");
        location.setLatitude(savedInstanceState.getDouble(Extras.Location.LAT, 0.0f));
        location.setLongitude(savedInstanceState.getDouble(Extras.Location.LONG, 0.0f));
      break;
      case POST_FEED:
        feed = new Feed(savedInstanceState);
      break;
    }

    isLoginShown = savedInstanceState.getBoolean(STATE_KEY_LOGIN_SHOW);
  }

  @Override
  public void onDestroy() {
    // Unregisters from the bus it joined in onCreate and stops the token tracker it started, so
    // neither outlives the activity.
    EventBus.getDefault().unregister(this);
    tokenTracker.stopTracking();
    super.onDestroy();
  }

  /**
   * Receives every event posted on the default bus; only the three types below are handled, all
   * others are ignored.
   */
  public void onEvent(Object event) {
    if (event != null) {
      if (event instanceof EventShowProgressDialog) {
        showDialog();
      } else if (event instanceof EventDismissProgressDialog) {
        dismissDialog();
      } else if (event instanceof EventVKPlace) {
        final EventVKPlace vkPlace = (EventVKPlace) event;

        final VKPostPlaceFragment place = new VKPostPlaceFragment();
        final Bundle bundle = new Bundle();
        // The picked place's id, name and image become the arguments of the posting fragment.
        bundle.putInt(VKPostPlaceFragment.Params.PLACE_ID, vkPlace.placeId);
        bundle.putString(VKPostPlaceFragment.Params.PLACE_NAME, vkPlace.placeName);
        bundle.putString(VKPostPlaceFragment.Params.PLACE_IMAGE, vkPlace.placeImage);

        place.setArguments(bundle);
        insertFragment(R.id.flFragment, place, true);
      }
    }
  }

  /**
   * Expects a "response" array whose first entry is the user, parses it into a VKApiUserFull,
   * stores it through VKUtils, then finishes on the UI thread.
   */
  private VKRequest.VKRequestListener userProfileListener = new VKRequest.VKRequestListener() {
    @Override
    public void onComplete(VKResponse response) {
      super.onComplete(response);

      final JSONObject responseObject = response.json;
      final JSONArray usersArray = responseObject.optJSONArray("response");
      final JSONObject user = usersArray.optJSONObject(0);

      final VKApiUser mUser = new VKApiUserFull();
      mUser.parse(user);

      VKUtils.setUser(mUser);

      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          setResult(RESULT_OK);
          finish();
        }
      });
    }

    @Override
    public void onError(VKError error) {
      // On failure the activity stays open and no result is set.
      super.onError(error);
    }
  };

  /**
   * At most one dialog is kept; showDialog dismisses any current one first.
   */
  private ProgressDialog dialog;

  private void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      // Clearing the field lets a later showDialog start fresh.
      dialog = null;
    }
  }

  private void showDialog() {
    try {
      dismissDialog();

      dialog = ProgressDialog.show(this, null, "Ожидайте", true);
    } catch (Exception e) {
    }
  }


  /**
   * Requires location to be set, so it runs only for POST_PLACE; the picker gets the coordinates
   * as its arguments.
   */
  private PlacePickerFragment initPlaceView() {
    final PlacePickerFragment list = new PlacePickerFragment();

    final Bundle bundle = new Bundle();
    bundle.putDouble(PlacePickerFragment.Params.Location.LAT, location.getLatitude());
    bundle.putDouble(PlacePickerFragment.Params.Location.LONG, location.getLongitude());
    list.setArguments(bundle);
    
    insertFragment(R.id.flFragment, list, false);

    return list;
  }
}
