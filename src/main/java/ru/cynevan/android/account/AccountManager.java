/*
 * Keeps the signed-in account as a process-wide singleton: login, user id, cached User record,
 * session token, password, last location and one uid per social provider. init must run with a
 * Context before any setter or logout, because load, save and logout all reach SharedPreferences
 * through that context. load fills the fields from a private preferences file named after the
 * class and then fetches the User by id. Every setter except setLocation, and logout too, calls
 * save, which rewrites all keys in one commit. Logged-in state depends only on login and token, so
 * the cached User may be null while logged in.
 */
package ru.cynevan.android.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.Session;
import com.google.android.gms.maps.model.LatLng;
import com.vk.sdk.VKSdk;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.cynevan.android.BackendUrl;
import ru.cynevan.android.api.SocialProvider;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.db.model.User;

import su.elreza.android.social.utils.FacebookUtils;
import su.elreza.android.social.utils.VKUtils;

public class AccountManager {
	
	/**
	 * volatile so that the double-checked locking in getInstance never hands another thread a
	 * reference to a half-built instance.
	 */
	private static volatile AccountManager instance;
	
	private Context context;
	
	/**
	 * prefix is also the name of the preferences file, so every key below lives in one file and
	 * starts with the canonical class name.
	 */
	private static final String prefix = AccountManager.class.getCanonicalName();
	private static final String loginKey = String.format("%s.extra.login", prefix);
	private static final String passwordKey = String.format("%s.extra.password", prefix);
	
	private static final String userIdKey = String.format("%s.extra.user.id", prefix);
	private static final String tokenKey = String.format("%s.extra.s.token", prefix);
	/**
	 * Each social uid key ends with its provider's ordinal, e.g. prefix + ".extra.social.uid.0"
	 * for FACEBOOK. Reordering SocialProvider would therefore map stored uids to other providers.
	 */
	private static final String socialUidKeyPrefix = String.format("%s.extra.social.uid.", prefix);
	
	private String login;
	/**
	 * 0 means no known user; load skips the database lookup in that case.
	 */
	private int userId;
	private User user;
	private Location location;
	private String token;
	private String password;
	/**
	 * Derived from location by setLocation and returned by getLocation; neither value is written
	 * to preferences, so both last only for the process.
	 */
	private LatLng latLng;
	private Map<SocialProvider, String> socialUids = new LinkedHashMap<SocialProvider, String>();
	
	private AccountManager() {
		
	}
	
	/**
	 * Double-checked locking: the lock is taken only while instance is still null, and the second
	 * check stops two racing threads from each creating one.
	 */
	public static AccountManager getInstance() {
		if (instance == null)
			synchronized (AccountManager.class) {
				if (instance == null)
					instance = new AccountManager();
			}
		return instance;
	}
	
	/**
	 * Must come before any other call that touches preferences, since context is null until now.
	 */
	public void init(Context context) {
		this.context = context;
		load();
	}
	
	public void saveState() {
		save();
	}
	
	/**
	 * An empty login keeps the previously cached user. Like the other setters, every key is
	 * rewritten.
	 */
	public void setLogin(String login) {
		this.login = login;
		if (!TextUtils.isEmpty(login)) {
			user = UserDao.getByLogin(login);
			// A login with no matching row resets the id to 0, so the next load will not try to
			// restore a user.
			userId = user != null ? user.getInt("_id") : 0;
		}
		save();
	}
	
	public String getLogin() {
		return login;
	}
	
	public User getUser() {
		return user;
	}
	
	public int getUserId() {
		return userId;
	}
	
	public void setUser(User user) {
		this.user = user;
		// A null user clears the cached record but keeps the previous login and userId.
		if (this.user != null) {
			this.userId = this.user.getInt("_id");
			this.login = this.user.getString("login");
		}
		save();
	}
	
	/**
	 * Null when logged out or no user is cached. With a userpiccrc, the URL is built against BackendUrl.url plus
	 * /accountinfo and carries the session token; without one, the stored avatar value is
	 * returned.
	 */
	public String getAvatarUrl() {
		if (!isLoggedIn() || getUser() == null)
			return null;
		
		final String userpiccrc = getUser().getString("userpiccrc");
		if (!TextUtils.isEmpty(userpiccrc)) {
			final Uri.Builder builder = new Uri.Builder();
			// The builder has no scheme or host, so its string is just the query,
			// "?mode=getuserpic&acc=...&stoken=...&userpiccrc=...", which is appended to
			// BackendUrl.url + "/accountinfo".
			builder.appendQueryParameter("mode", "getuserpic")
			.appendQueryParameter("acc", this.login)
			.appendQueryParameter("stoken", getToken())
			.appendQueryParameter("userpiccrc", userpiccrc);
			
			return new StringBuilder(String.format("%s/accountinfo", BackendUrl.url)).append(builder.toString()).toString();
		}
		
		return getUser().getString("avatar");
	}
	
	public void setToken(String token) {
		this.token = token;
		save();
	}
	
	public String getToken() {
		return token;
	}
	
	public void setPassword(String password) {
		this.password = password;
		save();
	}
	
	public String getPassword() {
		return password;
	}
	
	public boolean isLoggedIn() {
		// Both login and token must be non-empty; isLoginWithoutToken covers the state where a
		// login is kept but no token is held.
		return !TextUtils.isEmpty(this.login) && !TextUtils.isEmpty(this.token);
	}
	
	public boolean isLoginWithoutToken() {
		return !TextUtils.isEmpty(this.login) && TextUtils.isEmpty(this.token);
	}
	
	public LatLng getLocation() {
		return latLng;
	}
	
	public void setLocation(Location location) {
		// A null fix is ignored and the previous location is kept.
		if (location == null)
			return;
		this.location = location;
		this.latLng = new LatLng(this.location.getLatitude(), this.location.getLongitude());
	}
	
	public void putSocialUid(SocialProvider network, String uid) {
		this.socialUids.put(network, uid);
		save();
	}
	
	public String getSocialUid(SocialProvider network) {
		return socialUids.containsKey(network) ? socialUids.get(network) : null;
	}
	
	/**
	 * Clears the account fields, signs out of the VK and Facebook sessions and empties the
	 * "repeatable_request" preferences, which also drops the club_list_time saved by
	 * ClubListParser. The final save writes null and 0 over the stored values, but socialUids is
	 * not cleared here, so the stored uids are written back.
	 */
	public void logout() {
		this.login = null;
		this.userId = 0;
		this.user = null;
		this.token = null;
		this.password = null;
		
		if (VKSdk.isLoggedIn()) 
			VKSdk.logout();
		VKUtils.dropUser();
		
		if (Session.getActiveSession() != null)
			Session.getActiveSession().closeAndClearTokenInformation();
		FacebookUtils.dropUser();
		
		context.getSharedPreferences("repeatable_request", Context.MODE_PRIVATE).edit().clear().commit();
		save();
	}
	
	protected void load() {
		final SharedPreferences prefs = context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
		
		this.userId = prefs.getInt(userIdKey, 0);
		this.login = prefs.getString(loginKey, null);
		this.token = prefs.getString(tokenKey, null);
		this.password = prefs.getString(passwordKey, null);
		// Only providers with a stored uid are added, so the map can hold fewer entries than there
		// are providers.
		for (int i = 0; i < SocialProvider.values().length; i++) {
			final SocialProvider provider = SocialProvider.values()[i];
			final String socialUid = prefs.getString(new StringBuilder(socialUidKeyPrefix).append(provider.ordinal()).toString(), null);
			if (socialUid != null)
				this.socialUids.put(provider, socialUid);
		}
		
		// The User is read from the database instead of from preferences; a missing row leaves
		// user null.
		if (this.userId != 0)
			user = UserDao.getById(userId);
	}
	
	protected void save() {
		final SharedPreferences.Editor editor = context.getSharedPreferences(prefix, Context.MODE_PRIVATE).edit();
		editor.putInt(userIdKey, this.userId);
		// SharedPreferences treats putString with null as a removal, so cleared fields drop their
		// keys rather than storing an empty value.
		editor.putString(loginKey, this.login);
		editor.putString(tokenKey, this.token);
		editor.putString(passwordKey, this.password);
		// Only providers present in the map are written; keys for other providers keep whatever
		// was stored before.
		for (SocialProvider key : socialUids.keySet())
			editor.putString(new StringBuilder(socialUidKeyPrefix).append(key.ordinal()).toString(), socialUids.get(key));
		// commit writes synchronously, so the values are on disk when the setter returns.
		editor.commit();
	}
	
	// Persists only the login, leaving the other stored values untouched
	protected void saveLogin() {
		final SharedPreferences.Editor editor = context.getSharedPreferences(prefix, Context.MODE_PRIVATE).edit();
		editor.putString(loginKey, this.login);
		editor.commit();
	}
	
}
