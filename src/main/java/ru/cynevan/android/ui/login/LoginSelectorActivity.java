/*
 * Lets the user pick a sign-in method (email, VK, Facebook or a Google account) and drives the
 * social sign-up chain. Each social button checks connectivity and starts a provider activity with
 * its own request code. onActivityResult then builds a User and calls sendSocialLogin.
 * ServerLoginResultTask then either completes sign-up, leading through profileListener to
 * loadProfile, or, for an existing account, registers through authListener. Both paths end in
 * MainStartListener, which opens MainActivity or shows an error. showProgress and hideProgress
 * manage one shared overlay.
 */
package ru.cynevan.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.volley.VolleyError;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.AccountPicker;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.api.model.VKApiUserFull;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.api.SocialNetwork;
import ru.cynevan.android.db.model.User;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;
import ru.cynevan.android.ui.confirm.BaseConfirmActivity;
import ru.cynevan.android.ui.login.serverdialog.SelectServerDialog;
import ru.cynevan.android.ui.main.MainActivity;
import ru.cynevan.android.utils.ErrorListener;
import ru.cynevan.android.utils.GoogleAuthScope;

import su.elreza.android.util.ViewUtils;
import su.elreza.android.social.ui.facebook.FacebookAction;
import su.elreza.android.social.ui.facebook.FacebookActivity;
import su.elreza.android.social.ui.vk.VKAction;
import su.elreza.android.social.ui.vk.VKActivity;
import su.elreza.android.social.utils.FacebookUtils;
import su.elreza.android.social.utils.VKUtils;

/**
 * Активити выбора способа регистрации.
 * 
 * 
 */
public class LoginSelectorActivity extends ActionBarActivity implements OnClickListener,
		ErrorListener {
	/**
	 * The overlay currently in use, or null. Only showProgress and hideProgress replace or clear
	 * it.
	 */
	private ProgressOverlay progressDialog;
	
	/**
	 * Package-visible so ServerLoginResultTask can pass them to the API. They are created once per
	 * activity and reused by every attempt, since onStart clears their stored state.
	 */
	ApiCallback<JSONObject> profileListener = new LoginProfileListener(this),
			authListener = new LoginAuthListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login_selector);
		
		// If AccountManager reports isLoginWithoutToken, the activity that ViewUtils resolves for
		// BaseConfirmActivity is started with the stored login. A null class starts nothing.
		if(AccountManager.getInstance().isLoginWithoutToken()) {
			Class<?> cls = ViewUtils.resolveActivity(this,
					BaseConfirmActivity.class);
            if(cls != null) {
                Intent intent = new Intent(this, cls);
                intent.putExtra(BaseConfirmActivity.EXTRA_USER_LOGIN, AccountManager.getInstance().getLogin());
                startActivity(intent);
            }
		}
		
		// Every login button goes to onClick, which switches on the view id.
		findViewById(R.id.byEmail).setOnClickListener(this);
		findViewById(R.id.btnConnectWithUs).setOnClickListener(this);
		findViewById(R.id.btn_login_vk).setOnClickListener(this);
		findViewById(R.id.btn_login_facebook).setOnClickListener(this);
		findViewById(R.id.btn_login_google_plus).setOnClickListener(this);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled provider screen, is dropped before
		// the request code is read.
		if (resultCode != RESULT_OK) return;
		// These request codes match onClick: 38927 for VKActivity, 256 for FacebookActivity and
		// 10821 for the account picker.
		switch (requestCode) {
		// ВКонтакте
		case 38927:
			// If VKUtils has no user, nothing is sent and the screen stays as it is.
			if (VKUtils.getUser() != null) {
				User user = new User();
				VKApiUserFull vkUser = (VKApiUserFull) VKUtils.getUser();
				user.putString("first_name", vkUser.first_name);
				user.putString("last_name", vkUser.last_name);
				user.putString("avatar", vkUser.photo_100);
				user.putString("email_address", VKAccessToken.tokenFromSharedPreferences(this, "VK_SDK_ACCESS_TOKEN_PLEASE_DONT_TOUCH").email);
				// The login is the VK network code followed by the user id. For id 42 it is that
				// code with 42 appended.
				user.putString("login", SocialNetwork.Vkontakte.getCode()
						+ vkUser.getId());
				// Sex is stored as a boolean: a VK sex value of 1 gives false, and any other value
				// gives true.
				if(vkUser.sex == 1) {
					user.putBoolean("sex", false);
				} else {
					user.putBoolean("sex", true);
				}
				user.putString("phone_number", vkUser.mobile_phone);
				String accessToken = VKAccessToken.tokenFromSharedPreferences(
						this, "VK_SDK_ACCESS_TOKEN_PLEASE_DONT_TOUCH").accessToken;
				sendSocialLogin(user, accessToken,
						SocialNetwork.Vkontakte.getCode());
			}
			break;
		// Facebook
		case 256:
			// The Facebook profile is fetched asynchronously, and FacebookLoginCallback carries on
			// with sign-up.
			FacebookUtils.getUser(new FacebookLoginCallback(this));
			break;
		// Google+
		case 10821:
			if (resultCode == RESULT_OK) {
				// The picker returns the chosen account name under authAccount. The progress
				// overlay is shown before GoogleLoginTask starts, because that task hides it.
				String accountName = data.getStringExtra("authAccount");
				String scope = GoogleAuthScope.buildOauthScope();
				showProgress();
				new GoogleLoginTask(this, this, accountName, scope).execute();
			}
			break;
		}
	}
	/**
	 * Runs after completeSignUp succeeds. A birthday of 0, the default for a missing value, is
	 * replaced with the current time before the profile is saved.
	 */
	final void loadProfile() {
		User user = AccountManager.getInstance().getUser();
		if(user.getLong("birthday", 0) == 0) {
			user.putLong("birthday", System.currentTimeMillis());
		}
		showProgress();
		// With no cover URL, the profile is saved at once. Otherwise CoverDownloadTask downloads
		// the image on a new thread and saves the profile afterwards. Both paths use
		// fromRegistration false, which opens the main screen on page 0 with the birthday editor.
		if(TextUtils.isEmpty(user.getString("cover"))) {		
			ApiClient.getInstance().saveGeneralInfo(
					new MainStartListener(LoginSelectorActivity.this, false));
		} else {
			new Thread(new CoverDownloadTask(this)).start();
		}
	}
	/**
	 * Marks the user as social and calls signUp with the provider token and network code.
	 * ServerLoginListener keeps all three so ServerLoginResultTask can store them in
	 * AccountManager later.
	 */
	final void sendSocialLogin(User user, String accessToken, String socialType) {
		Log.i("TAG", "Авторизация пользователя: " + user);
		user.putBoolean("is_social", true);
		if (user != null) {
			ApiClient.getInstance().signUp(
					user,
					accessToken,
					socialType,
					new ServerLoginListener(this, user, accessToken, socialType));
		}
	}
	
	/**
	 * Builds a User from the cached Graph user. FacebookUtils.getUser() and the active session
	 * must both be non-null, because both are dereferenced.
	 */
	final User buildFacebookUser() {
		User user = new User();
		GraphUser graphUser = FacebookUtils.getUser();
		user.putString("first_name", graphUser.getFirstName());
		user.putString("last_name", graphUser.getLastName());
		user.putString("avatar", "https://graph.facebook.com/me/picture?access_token="
                + Session.getActiveSession().getAccessToken() + "&type=large");
		user.putString("login", SocialNetwork.Facebook.getCode()
				+ graphUser.getId());
		user.putString("email_address", (String) graphUser.getProperty("email"));
		String gender = (String) graphUser.getProperty("gender");
		// Only the exact value "female" gives false. A missing or any other gender gives true.
		if (!TextUtils.isEmpty(gender) && gender.equals("female")) {
			user.putBoolean("sex", false);
		} else {
			user.putBoolean("sex", true);
		}
		// The cover is copied only when the Graph JSON has a cover object. Its source becomes the
		// URL that loadProfile later downloads.
		JSONObject cover = graphUser.getInnerJSONObject().optJSONObject("cover");
		if(cover != null) {
			user.putString("cover", cover.optString("source"));
		}
		return user;
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.byEmail:
				intent = new Intent(LoginSelectorActivity.this,
						ViewUtils.resolveActivity(this, BaseLoginActivity.class));
				startActivity(intent);
				break;
			case R.id.btnConnectWithUs:
				// ACTION_SENDTO with a mailto URI opens an email composer for the contact address,
				// wrapped in a chooser with a localized title.
				intent = new Intent(Intent.ACTION_SENDTO);
				intent.setType("text/plain");
				intent.setData(Uri.parse("mailto:info@contact.example"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent,
						getString(R.string.btn_connect_with_us_title)));
				break;
			case R.id.selectServer:
				SelectServerDialog dialog = SelectServerDialog.newInstance();
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				transaction.add(dialog,
						"select_server_dialog");
				// commitAllowingStateLoss lets the dialog be added even after the activity's state
				// is saved, at the cost of not restoring it.
				transaction.commitAllowingStateLoss();
				break;
			case R.id.btn_login_vk:
				// Each social button checks connectivity first. A missing connection is shown
				// through the same dialog as server errors, wrapped in a VolleyError.
				if(!isNetworkAvailable()) {
					showErrorDialog(new VolleyError(getString(R.string.toast_internet_error)));
					return;
				}
				intent = new Intent(this, VKActivity.class);
				intent.putExtra(VKActivity.Extras.ACTION, VKAction.LOGIN.name());
				startActivityForResult(intent, 38927);
				break;
			case R.id.btn_login_facebook:
				if(!isNetworkAvailable()) {
					showErrorDialog(new VolleyError(getString(R.string.toast_internet_error)));
					return;
				}
				intent = new Intent(this, FacebookActivity.class);
				intent.putExtra(FacebookActivity.Extras.ACTION, FacebookAction.LOGIN.name());
				startActivityForResult(intent, 256);
				break;
			case R.id.btn_login_google_plus:
				if(!isNetworkAvailable()) {
					showErrorDialog(new VolleyError(getString(R.string.toast_internet_error)));
					return;
				}
				// The picker lists only accounts of type com.google. Its result returns under
				// request code 10821.
				startActivityForResult(AccountPicker
						.newChooseAccountIntent(null, null, new String[] {"com.google"}, false, null, null, null, null),
						10821);
				break;
	    }
	}
	/**
	 * Opens MainActivity as a new task and clears the existing one. is_need_to_update is set every
	 * time. needToUpdatePrefs true also asks for the birthday editor and page 0; false selects
	 * page 1.
	 */
	void startMainActivity(boolean needToUpdatePrefs) {
		Intent mainIntent = new Intent(this, MainActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mainIntent.putExtra("is_need_to_update", true);
		if(!needToUpdatePrefs) {
			mainIntent.putExtra("default_page", 1);
		} else {
			mainIntent.putExtra("show_edit_birthday", true);
			mainIntent.putExtra("default_page", 0);
		}
		startActivity(mainIntent);
	}
	/**
	 * Shows the error message in a non-cancelable OK dialog. commitAllowingStateLoss lets API
	 * callbacks show it even after the activity has saved its state.
	 */
	void showErrorDialog(VolleyError error) {
		OkDialogFragment dialog = OkDialogFragment.newInstance(error.getMessage(),
				getString(R.string.dialog_btn_empty_themes_ok));
		dialog.setCancelable(false);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(dialog, "creat_card_error");
		transaction.commitAllowingStateLoss();
	}
	/**
	 * Creates an overlay only when none is showing. A stale, hidden instance is released through
	 * hideProgress first, so repeated calls do not stack overlays.
	 */
	private void showProgress() {
		if(progressDialog == null || !progressDialog.isShowing()) {
			hideProgress();
			progressDialog = new ProgressOverlay(this);
			progressDialog.showWithScreenshot();
		}
	}
	/**
	 * Hides any overlay and clears the reference in either case, so the next showProgress starts
	 * fresh.
	 */
	final void hideProgress() {
		if(progressDialog != null) {
			progressDialog.hide();
		}
		progressDialog = null;
	}
	
	/**
	 * Returns true only when there is an active network and it reports being connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork == null || !activeNetwork.isConnected()) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Handling is posted with runOnUiThread so dialogs are shown on the UI thread. Nothing is
	 * posted once the activity is finishing.
	 */
	@Override
	public void onError(Exception exception) {
		if(!isFinishing()) {
			runOnUiThread(new LoginExceptionTask(this, exception));
		}
	}
}
