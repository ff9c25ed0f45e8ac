/*
 * Builds and sends the app's backend calls as form or multipart POSTs through RequestManager, from
 * one process-wide instance. Most public methods follow the same shape. They report onStart to the
 * callback, then check the login and session token held by AccountManager. Next they fill a fresh
 * map with a mode value, usually plus acc and stoken, and post it to an endpoint under
 * BackendUrl.url. Responses go to ApiResponseHandler or ApiResponseListener, paired with a
 * per-call handler object; failures go to ApiErrorListener. When the login check fails, most
 * methods report an ACCESS_DENIED error and onFinish without sending anything. buildError turns a
 * server error code into a VolleyError for those handlers.
 */
package ru.cynevan.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.cynevan.android.BackendUrl;
import ru.cynevan.android.BroadcastEvents;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.db.dao.BankCardDao;
import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.db.dao.ClubPromoDao;
import ru.cynevan.android.db.dao.InterestsDao;
import ru.cynevan.android.db.dao.PromocodeDao;
import ru.cynevan.android.db.model.BankCard;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.db.model.ClubPromo;
import ru.cynevan.android.db.model.Interests;
import ru.cynevan.android.db.model.KeyDate;
import ru.cynevan.android.db.model.Promocode;
import ru.cynevan.android.db.model.User;
import ru.cynevan.android.db.model.UserInClub;
import ru.cynevan.android.utils.GcmPreferences;
import su.elreza.android.util.DateFormatter;
import su.elreza.android.utils.DeviceUtils;
import su.elreza.android.image.RequestManager;

/**
 * Class to handle all api request via {@link RequestManager}
 */
public class ApiClient {
    /**
     * Application context used for the package version, device id, push registration id, error
     * message strings and the logout broadcast. It stays null until setContext is called, so
     * setContext must come first. This matters for every path that reads it, including each
     * ACCESS_DENIED branch below.
     */
    Context context;
    /**
     * A fixed pool of 18 threads, created together with the client using a thread factory that is
     * handed this client. It lives exactly as long as this instance, because only shutdown stops
     * it.
     */
    ExecutorService executor = Executors.newFixedThreadPool(18, new AsyncThreadFactory(this));

    /**
     * volatile so that the unsynchronized read in getInstance sees a fully constructed client once
     * another thread has published it.
     */
    private static volatile ApiClient instance;

    /**
     * Private, so getInstance is the only way to obtain a client.
     */
    private ApiClient() {
    }

    /**
     * Double-checked locking. The first, unlocked check keeps the common path free of locking. The
     * second check, taken under the class lock, stops two threads that both saw null from each
     * building a client. After shutdown clears the field, the next call creates a fresh client
     * with a new pool.
     */
    public static ApiClient getInstance() {
        if(instance == null) {
            synchronized (ApiClient .class) {
                if(instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Not synchronized. The value replaces any earlier context and is shared by every caller of
     * the singleton.
     */
    public void setContext(Context value) {
        context = value;
    }

    /**
     * Reports only whether setContext has stored a non-null value. It says nothing about whether
     * that context is still usable.
     */
    public synchronized boolean hasContext() {
        return context != null;
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones. The pool can't run tasks again,
     * so the client is dropped too: an App created later in the same process gets a new one.
     */
    public void shutdown() {
        executor.shutdownNow();
        instance = null;
    }

    /**
     * Logs in an existing account with mode login. It sends the account name, password, devtype 2,
     * the push registration id, the device id and the app version. The response is parsed by
     * SessionTokenParser, which is given the account manager, with the extra flag set to true.
     */
    public void register(String username, String password, ApiCallback callback) {
        AccountManager accountManager = AccountManager.getInstance();
        if(callback != null) {
            // onStart fires before any parameter is read, so the caller sees a start even if
            // reading the context or preferences later throws.
            callback.onStart();
        }

        // Добавим в HashMap параметры для POST
        Map<String, String> params = newParams();
        params.put("mode", "login");
        params.put("acc", username);
        params.put("psw", password);
        params.put("devtype", "2");
        params.put("ntoken", GcmPreferences.getRegistrationId(context));
        params.put("devid", DeviceUtils.getDeviceId(context));
        try {
            // Looks up versionName for this package. If the lookup fails, cversion is simply left
            // out and the request is still sent.
            String name = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(name, 0);
            params.put("cversion", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Posts to base/accreg. Login, both sign-up steps, password change and restore all share
        // this endpoint and are told apart only by the mode parameter.
        RequestManager.getInstance().postForm(1, String.format("%s/accreg", BackendUrl.url),
                params,
                new ApiResponseHandler(this,
                        callback,
                        new SessionTokenParser(this, accountManager),
                        true),
                new ApiErrorListener(this, callback));
    }

    /**
     * First sign-up step, with mode signup1. It sends the login from the user's login field, the
     * password, the registration type, the device id and the app version. The push token and
     * devtype are not sent here; completeSignUp adds them. The response goes through
     * SignupResponseTransformer.
     */
    public void signUp(User user, String password, String regtype, ApiCallback callback) {
        if(callback != null) {
            callback.onStart();
        }

        Map<String, String> params = newParams();
        params.put("acc", user.getString("login"));
        params.put("psw", password);
        params.put("mode", "signup1");
        params.put("devid", DeviceUtils.getDeviceId(context));
        params.put("regtype", regtype);
        try {
            String name = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(name, 0);
            params.put("cversion", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        RequestManager.getInstance().postForm(1, String.format("%s/accreg", BackendUrl.url),
                params,
                new ApiResponseHandler(this,
                        callback,
                        new SignupResponseTransformer(this)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Second sign-up step. The caller's map is changed in place: mode becomes signup2, and ntoken,
     * devid, devtype and regtype (taken from code) are added or overwritten. A null map skips all
     * of that, and null is passed straight to postForm. No result parser is given, only the flag
     * true.
     */
    public void completeSignUp(String code, Map<String, String> params, ApiCallback<JSONObject> callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (params != null) {
            params.put("mode", "signup2");
            params.put("ntoken", GcmPreferences.getRegistrationId(context));
            params.put("devid", DeviceUtils.getDeviceId(context));
            params.put("devtype", "2");
            params.put("regtype", code);
        }

        RequestManager.getInstance().postForm(1, String.format("%s/accreg", BackendUrl.url),
                params,
                new ApiResponseHandler(this,
                        callback,
                        null,
                        true),
                new ApiErrorListener(this, callback));
    }

    /**
     * Sends the stored user's profile with mode setgeneral to base/accountinfo. It returns before
     * building any request when there is no stored user, or when the user's login or the session
     * token is empty.
     */
    public void saveGeneralInfo(ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        User user = accountManager.getUser();
        if(user == null) {
            return;
        }
        String login = user.getString("login");
        String token = accountManager.getToken();

        // The boolean sex field maps true to m and false to f.
        String gender = user.getBoolean("sex") ? "m" : "f";
        // The birthday is stored as a long and sent through DateFormatter with the yyyy/MM/dd
        // pattern, so the four-digit year comes first and the parts are separated by slashes.
        String birthday = DateFormatter.format("yyyy/MM/dd", user.getLong("birthday"));

        if(TextUtils.isEmpty(login) || TextUtils.isEmpty(token) || user == null) {
            return;
        }

        // The display name joins first, middle and last names with single spaces. An empty middle
        // name is dropped together with its space. For example, first F, empty middle and last L
        // give F L, while middle M gives F M L.
        String dispName;
        if(TextUtils.isEmpty(user.getString("middle_name"))) {
            dispName = new StringBuilder(user.getString("first_name")).append(" ")
                    .append(user.getString("last_name")).toString();
        }
        else {
            dispName = new StringBuilder(user.getString("first_name")).append(" ")
                    .append(user.getString("middle_name")).append(" ")
                    .append(user.getString("last_name")).toString();
        }

        if(accountManager != null) {
            Map<String, String> params = newParams();

            // acc and stoken are read again from the account manager here. The emptiness check
            // above used the login taken from the user record.
            params.put("acc", accountManager.getLogin());
            params.put("stoken", accountManager.getToken());
            params.put("mode", "setgeneral");
            params.put("gender ", gender);
            params.put("birthday ", birthday);
            params.put("dispname ", dispName);
            // Email is sent only for accounts flagged is_social; other accounts leave the key out
            // entirely.
            if (user.getBoolean("is_social")) {
                params.put("email", user.getString("email_address"));
            }
            params.put("phone ", user.getString("phone_number"));

            // No result parser is given, so the response goes only to ApiResponseHandler and the
            // callback.
            RequestManager.getInstance().postForm(1, String.format("%s/accountinfo", BackendUrl.url),
                    params,
                    new ApiResponseHandler(this,
                            callback),
                    new ApiErrorListener(this, callback));
        }
    }

    /**
     * Fetches the profile with mode getgeneral from base/accountinfo. The response is handled by
     * UserProfileHandler, which receives the account manager.
     */
    public void loadGeneralInfo(ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        // Most authenticated calls below share this guard. It needs a non-empty login and a
        // non-empty token. It does not use the isLoggedIn flag, which getClubProps,
        // loadClubOperations, loadActions and the promocode calls check instead.
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                // The message comes from the ACCESS_DENIED string resource. onFinish follows
                // onError so the onStart reported above is closed even though no request is made.
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        Map<String, String> params = newParams();
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        params.put("mode", "getgeneral");

        RequestManager.getInstance().postForm(1, String.format("%s/accountinfo", BackendUrl.url),
                params,
                new ApiResponseHandler(this,
                        callback,
                        new UserProfileHandler(this, accountManager)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Fetches the full interest catalogue with mode fulllist. No acc or stoken is sent, so this
     * call works without a login. InterestsResponseHandler handles the result.
     */
    public void loadInterestList(ApiCallback<JSONObject> callback) {
        // Добавим в HashMap параметры для POST
        Map<String, String> params = newParams();
        params.put("mode", "fulllist");
        if(callback != null) {
            callback.onStart();
        }
        RequestManager.getInstance().postForm(1, String.format("%s/interests", BackendUrl.url), params,
                new ApiResponseHandler(this,
                        callback,
                        new InterestsResponseHandler(this)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Fetches one user's interests with mode getinterests. The login comes from the passed user,
     * but the token comes from the account manager. A null user gets ACCESS_DENIED and onFinish,
     * with no request. InterestsCacheHandler handles the result.
     */
    public void loadUserInterests(User user, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        if(user != null) {
            Map<String, String> params = newParams();
            params.put("acc", user.getString("login"));
            params.put("stoken", AccountManager.getInstance().getToken());
            params.put("mode", "getinterests");

            RequestManager.getInstance().postForm(1, String.format("%s/accountinfo", BackendUrl.url),
                    params,
                    new ApiResponseHandler(this,
                            callback,
                            new InterestsCacheHandler(this)),
                    new ApiErrorListener(this, callback));
        }
        else {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
        }
    }

    /**
     * Uploads the locally checked interests as a comma-separated id list, with mode setinterests,
     * to base/accountinfo.
     */
    public void saveInterests(ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        // The request goes ahead when the manager reports logged in, or when both login and token
        // are non-empty. && binds tighter than ||, so these are the two alternatives, and the
        // whole result is negated to pick the error branch.
        if(!(accountManager != null && accountManager.isLoggedIn()
                || !TextUtils.isEmpty(accountManager.getLogin())
                && !TextUtils.isEmpty(accountManager.getToken()))) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        // acc below comes from this user record's login field, while stoken comes from the account
        // manager.
        User user = accountManager.getUser();

        Map<String, String> params = newParams();
        params.put("acc", user.getString("login"));
        params.put("stoken", accountManager.getToken());
        params.put("mode", "setinterests");
        // The list is built without a trailing comma. The first row's id is written bare and each
        // later id with a leading comma. Checked ids 2, 5 and 9 give 2,5,9. No checked rows give
        // an empty string, which is still sent.
        StringBuilder builder = new StringBuilder();
        Cursor cursor = InterestsDao.queryChecked();
        if(cursor.moveToFirst()) {
            Interests interests = new Interests(cursor);
            builder.append(interests.getInt("_id"));
            while(cursor.moveToNext()) {
                interests = new Interests(cursor);
                builder.append(",").append(interests.getInt("_id"));
            }
        }
        // The cursor is closed after all ids are read and before the request goes out, so the
        // query result is not held during the network call.
        cursor.close();
        params.put("interests", builder.toString());

        RequestManager.getInstance().postForm(1, String.format("%s/accountinfo", BackendUrl.url),
                params,
                new ApiResponseHandler(this, callback),
                new ApiErrorListener(this, callback));
    }

    /**
     * Fetches the full list from base/credcards with mode fulllist. Like loadInterestList, it
     * sends no login or token. CreditCardsResponseHandler handles the result.
     */
    public void loadCreditCards(ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }
        // Добавим в HashMap параметры для POST
        Map<String, String> params = newParams();
        params.put("mode", "fulllist");

        RequestManager.getInstance().postForm(1, String.format("%s/credcards", BackendUrl.url),
                params,
                new ApiResponseHandler(this, callback, new CreditCardsResponseHandler(this)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Follows the same flow and guard as saveInterests. It reads checked rows from BankCardDao,
     * sends mode setcreditcard, and puts the joined ids under the key value instead of interests.
     */
    public void saveCreditCards(ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(!(accountManager != null && accountManager.isLoggedIn()
                || !TextUtils.isEmpty(accountManager.getLogin())
                && !TextUtils.isEmpty(accountManager.getToken()))) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        User user = accountManager.getUser();

        Map<String, String> params = newParams();
        params.put("acc", user.getString("login"));
        params.put("stoken", accountManager.getToken());
        params.put("mode", "setcreditcard");
        StringBuilder builder = new StringBuilder();
        // The ids are joined exactly as in saveInterests: 4 and 11 give 4,11, and an empty cursor
        // gives an empty string.
        Cursor cursor = BankCardDao.queryChecked();
        if(cursor.moveToFirst()) {
            BankCard bankCard = new BankCard(cursor);
            builder.append(bankCard.getInt("_id"));
            while(cursor.moveToNext()) {
                bankCard = new BankCard(cursor);
                builder.append(",").append(bankCard.getInt("_id"));
            }
        }
        cursor.close();
        params.put("value", builder.toString());

        RequestManager.getInstance().postForm(1, String.format("%s/accountinfo", BackendUrl.url),
                params,
                new ApiResponseHandler(this, callback),
                new ApiErrorListener(this, callback));
    }

    /**
     * Works like loadUserInterests but for cards. It sends mode getcreditcard with the passed
     * user's login and the stored token, and the result goes to BankCardsResponseHandler.
     */
    public void loadUserCards(User user, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        if(user != null) {
            Map<String, String> params = newParams();
            params.put("acc", user.getString("login"));
            params.put("stoken", AccountManager.getInstance().getToken());
            params.put("mode", "getcreditcard");

            RequestManager.getInstance().postForm(1, String.format("%s/accountinfo", BackendUrl.url),
                    params,
                    new ApiResponseHandler(this, callback, new BankCardsResponseHandler(this)),
                    new ApiErrorListener(this, callback));
        } else {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
        }
    }

    /**
     * Changes the password with mode passchange. The stored current password is sent as psw and
     * the new one as new. The response goes to SessionTokenHandler together with the account
     * manager.
     */
    public void changePassword(String password, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        Map<String, String> params = newParams();
        params.put("mode", "passchange");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        params.put("psw", accountManager.getPassword());
        params.put("new", password);

        RequestManager.getInstance().postForm(1, String.format("%s/accreg", BackendUrl.url),
                params,
                new ApiResponseHandler(this,
                        callback,
                        new SessionTokenHandler(this, accountManager)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Runs the same request as getClubProps with a null club list, so no club parameter is sent.
     */
    public void loadProfile(ApiCallback<JSONObject> callback) {
        getClubProps(callback, null);
    }

    /**
     * Requests club properties with mode props from base/clubop. This call needs isLoggedIn rather
     * than a non-empty login and token.
     */
    public void getClubProps(ApiCallback<JSONObject> callback, List<Integer> clubList) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null || !accountManager.isLoggedIn()) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        Map<String, String> params = newParams();
        params.put("mode", "props");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());

        // The club parameter is added only for a non-empty list; a null or empty list leaves it
        // out.
        if(clubList != null && !clubList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            // prefix starts empty and becomes a comma after the first id, then stays a comma.
            // Clubs 3, 7 and 12 give 3,7,12, with no leading or trailing comma.
            String prefix = new String();
            for(Integer clubId : clubList) {
                builder.append(prefix);
                builder.append(clubId.toString());
                prefix = TextUtils.isEmpty(prefix) ? "," : prefix;
            }
            params.put("club", builder.toString());
        }

        // The time of sending, taken just before postForm. It is handed to ClubListResponseHandler
        // together with the club list and the callback.
        long time = System.currentTimeMillis();

        RequestManager.getInstance().postForm(1, String.format("%s/clubop", BackendUrl.url), params,
                new ApiResponseListener(this,
                        callback,
                        new ClubListResponseHandler(this, time, clubList, callback)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Unlike most methods here, this calls no onStart before sending. A user who is not logged in
     * gets ACCESS_DENIED and onFinish.
     */
    public void loadBillboard(ApiCallback<JSONObject> callback) {
        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager.isLoggedIn()) {
            Map<String, String> params = newParams();
            params.put("mode", "get");
            params.put("acc", accountManager.getLogin());
            params.put("stoken", accountManager.getToken());

            // BillboardRequest receives the callback as both its second and fourth argument, with
            // null between them.
            RequestManager.getInstance().postForm(1, String.format("%s/billboard", BackendUrl.url),
                    params,
                    new BillboardRequest(this,
                            callback,
                            null,
                            callback),
                    new ApiErrorListener(this, callback));
        } else {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
        }
    }

    /**
     * Fetches the interests of one club with mode fulllist and the club id, from base/interests.
     * The club must not be null, because its _id is read below.
     */
    public void loadClubInterests(final Club club, final ApiCallback<JSONObject> callback, boolean ignoreCache) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        final int clubId = club.getInt("_id");
        // A stored user id of 0 stops the method here, before any parameters are built.
        if(accountManager == null || accountManager.getUserId() == 0) {
            return;
        }
        // The id passed on is read from the stored user record, after the user id check above.
        final int userBy = accountManager.getUser().getInt("_id");

        Map<String, String> params = newParams();
        params.put("mode", "fulllist");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        params.put("club", String.valueOf(clubId));

        // ClubInterestsRequest gets the user id, club id, ignoreCache flag, club and callback. It
        // is wrapped in ApiResponseListener, which also holds the same callback.
        RequestManager.getInstance().postForm(1, String.format("%s/interests", BackendUrl.url),
                params,
                new ApiResponseListener(this,
                        callback,
                        new ClubInterestsRequest(this,
                                userBy,
                                clubId,
                                ignoreCache,
                                club,
                                callback)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Sends a membership application with mode application. It includes the club id from the
     * club's _id, and the phone, full name and email as given. IdentityParser handles the
     * response.
     */
    public void applyToClub(Club club, String phone, String fullName, String email, String birthday, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        int clubId = club.getInt("_id");

        Map<String, String> params = newParams();
        params.put("mode", "application");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        params.put("club", String.valueOf(clubId));
        params.put("phone", phone);
        params.put("fullname", fullName);
        params.put("email", email);

        RequestManager.getInstance().postForm(1, String.format("%s/clubop", BackendUrl.url),
                params,
                new ApiResponseHandler(this,
                        callback,
                        new IdentityParser(this)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Binds a card to a club with mode add on base/clubop.
     */
    public void addCard(int clubId, String cardnumber, String interests, String phone, String cardFaceCrc, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        final AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        Map<String, String> params = newParams();
        params.put("mode", "add");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        params.put("club", String.valueOf(clubId));
        // Null or empty phone, card number and card face are replaced by empty strings, so these
        // three keys are always present in the form.
        params.put("phone", TextUtils.isEmpty(phone) ? "" : phone);
        params.put("cardnumber", TextUtils.isEmpty(cardnumber) ? "" : cardnumber);
        params.put("cardface", TextUtils.isEmpty(cardFaceCrc) ? "" : cardFaceCrc);
        // These are the interest ids checked locally for this club and the current user id, as
        // returned by ClubInterestsDao.
        params.put("interests", ClubInterestsDao.getCheckedIds(clubId, accountManager.getUserId()));

        // CardBindRequest receives the original cardnumber argument, which may be null, not the
        // empty-string copy placed in params.
        RequestManager.getInstance().postForm(1, String.format("%s/clubop", BackendUrl.url),
                params,
                new ApiResponseListener(this,
                        callback,
                        new CardBindRequest(this,
                                accountManager,
                                clubId,
                                cardnumber,
                                callback)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Uses the same add mode as addCard, but sends empty card number, card face and phone. Only
     * the club and its checked interests carry data. CardCreateRequest handles the response.
     */
    public void addClubInterests(int clubId, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        Map<String, String> params = newParams();
        params.put("mode", "add");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        params.put("club", String.valueOf(clubId));
        params.put("interests", ClubInterestsDao.getCheckedIds(clubId, accountManager.getUserId()));
        params.put("cardnumber", "");
        params.put("cardface", "");
        params.put("phone", "");

        RequestManager.getInstance().postForm(1, String.format("%s/clubop", BackendUrl.url),
                params,
                new ApiResponseListener(this,
                        callback,
                        new CardCreateRequest(this,
                                accountManager,
                                clubId,
                                callback)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Builds a URL for a card face image without sending anything. The club id, card number and
     * md5code come from the UserInClub, and the login and token from the account manager.
     */
    public String buildCardFaceUrl(UserInClub userInClub) {
        AccountManager accountManager = AccountManager.getInstance();

        // The builder has no scheme, host or path, so its text is only the encoded query starting
        // with ?. appendQueryParameter encodes each value.
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("mode", "cardface");
        builder.appendQueryParameter("acc", accountManager.getLogin());
        builder.appendQueryParameter("stoken", accountManager.getToken());
        builder.appendQueryParameter("club", String.valueOf(userInClub.getInt("club_id")));
        builder.appendQueryParameter("cardnumber", userInClub.getString("card_number"));
        builder.appendQueryParameter("cardfacecrc", userInClub.getString("md5code"));

        // The query is appended straight to the endpoint, giving
        // base/clubop?mode=cardface&acc=..&stoken=..&club=..&cardnumber=..&cardfacecrc=..
        StringBuilder urlBuilder = new StringBuilder(String.format("%s/clubop", BackendUrl.url));
        urlBuilder.append(builder.toString());

        return urlBuilder.toString();
    }

    /**
     * Lists a club's branches with mode enum from base/branches. ShopAddressRequest handles the
     * result together with the club id.
     */
    public void loadBranches(int clubId, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        Map<String, String> params = newParams();
        params.put("mode", "enum");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        params.put("club", String.valueOf(clubId));
        LatLng location = accountManager.getLocation();
        // Coordinates are sent only when the account manager holds a location. They are written
        // with String.valueOf on the doubles, so a latitude of 55.75 is sent as 55.75.
        if(location != null) {
            params.put("lat", String.valueOf(location.latitude));
            params.put("long", String.valueOf(location.longitude));
        }

        RequestManager.getInstance().postForm(1, String.format("%s/branches", BackendUrl.url),
                params,
                new ApiResponseListener(this,
                        callback,
                        new ShopAddressRequest(this, clubId, callback)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Removes a card identified by its club_id and card_number, with mode remove.
     * ClubDeleteRequest receives the same UserInClub.
     */
    public void removeCard(UserInClub userInClub, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        final AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        Map<String, String> params = newParams();
        params.put("mode", "remove");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        params.put("club", String.valueOf(userInClub.getInt("club_id")));
        params.put("cardnumber", userInClub.getString("card_number"));

        RequestManager.getInstance().postForm(1, String.format("%s/clubop", BackendUrl.url),
                params,
                new ApiResponseHandler(this,
                        callback,
                        new ClubDeleteRequest(this, userInClub)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Lists the user's club cards with mode list from base/clubop. It needs isLoggedIn.
     */
    public void loadClubOperations(ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null || !accountManager.isLoggedIn()) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        // The user id is read from the stored user after the login check. CardListRequest gets it
        // together with the send time and the account manager.
        int userId = accountManager.getUser().getInt("_id");

        Map<String, String> params = newParams();
        params.put("mode", "list");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());

        long time = System.currentTimeMillis();

        RequestManager.getInstance().postForm(1, String.format("%s/clubop", BackendUrl.url),
                params,
                new ApiResponseListener(this,
                        callback,
                        new CardListRequest(this,
                                time,
                                accountManager,
                                userId,
                                callback)
                ),
                new ApiErrorListener(this, callback));
    }

    /**
     * Fetches new actions with mode get from base/actions. It needs isLoggedIn. PromoRequest
     * receives the user id and callback.
     */
    public void loadActions(ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null || !accountManager.isLoggedIn()) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        int userId = accountManager.getUser().getInt("_id");

        Map<String, String> params = newParams();
        params.put("mode", "get");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        // lastseen is the id of the newest promo stored for this user in ClubPromoDao, or 1 when
        // none is stored. If the latest stored promo is 42, then 42 is sent.
        ClubPromo clubPromo = ClubPromoDao.getLatestByUser(userId);
        int lastMessageId = 1;
        if(clubPromo != null) {
            lastMessageId = clubPromo.getInt("_id");
        }
        params.put("lastseen", String.valueOf(lastMessageId));

        RequestManager.getInstance().postForm(1, String.format("%s/actions", BackendUrl.url),
                params,
                new ApiResponseListener(this,
                        callback,
                        new PromoRequest(this, userId, callback)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Updates a card's interests with mode update, identified by its club_id and card_number.
     */
    public void updateCard(UserInClub userInClub, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        int clubId = userInClub.getInt("club_id");

        Map<String, String> params = newParams();
        params.put("mode", "update");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        params.put("club", String.valueOf(clubId));
        params.put("cardnumber", userInClub.getString("card_number"));
        if(accountManager == null || accountManager.getUserId() == 0) {
            return;
        }
        // The interests are the locally checked ids for this club and user, the same source
        // addCard uses.
        params.put("interests", ClubInterestsDao.getCheckedIds(clubId, accountManager.getUserId()));

        RequestManager.getInstance().postForm(1, String.format("%s/clubop", BackendUrl.url),
                params,
                new ApiResponseHandler(this, callback),
                new ApiErrorListener(this, callback));
    }

    /**
     * Uploads a user picture to base/accountinfo as a multipart request.
     */
    public void uploadUserPic(String path, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        // The form map stays empty. mode, acc and stoken travel in the URL query instead, built
        // the same way as in buildCardFaceUrl.
        Map<String, String> params = newParams();

        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("mode", "userpic");
        builder.appendQueryParameter("acc", accountManager.getLogin());
        builder.appendQueryParameter("stoken", accountManager.getToken());

        // The image is sent as one file part named userpic, using a File made from path.
        Map<String, File> files = new HashMap<String, File>();
        File file = new File(path);
        files.put("userpic", file);

        RequestManager.getInstance().postMultipart(1, new StringBuilder(String.format("%s/accountinfo", BackendUrl.url))
                        .append(builder.toString()).toString(),
                params,
                files,
                new ApiResponseHandler(this, callback),
                new ApiErrorListener(this, callback));
    }

    /**
     * Creates or updates one key date on the server with mode setevents.
     */
    public void saveEvent(KeyDate date, boolean isNew, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        Map<String, String> params = newParams();
        params.put("mode", "setevents");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());

        JSONObject object = null;
        try {
            // Starts from a template with empty set and remove arrays, and the event becomes
            // element 0 of set. A new event sends
            // {"set":[{"title":..,"nearness":"100","date":..,"type":..,"id":-1}],"remove":[]}.
            object = new JSONObject("{\"set\":[], \"remove\":[]}");
            JSONArray set = object.optJSONArray("set");

            JSONObject event = new JSONObject();
            event.put("title", date.getString("event_name"));
            // nearness is always the string 100 in this method.
            event.put("nearness", "100");
            event.put("date", DateFormatter.format("yyyy/MM/dd", date.getLong("date")));
            event.put("type", date.getInt("date_category_id"));
            // A new event is sent with id -1, while an existing one carries its stored
            // server_event_id.
            if(isNew) {
                event.put("id", -1);
            } else {
                event.put("id", date.getInt("server_event_id"));
            }
            set.put(0, event);

            params.put("events", object.toString());
        } catch (JSONException e) {
            // If building the JSON fails, events is left out of params but the request is still
            // posted.
            e.printStackTrace();
        }

        // KeyDateRequest receives the KeyDate and the callback along with the response.
        RequestManager.getInstance().postForm(1, String.format("%s/accountinfo", BackendUrl.url),
                params,
                new ApiResponseHandler(this,
                        callback,
                        new KeyDateRequest(this, date, callback)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Deletes one key date on the server. It uses the same setevents mode and template as
     * saveEvent.
     */
    public void removeEvent(KeyDate date, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        Map<String, String> params = newParams();
        params.put("mode", "setevents");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());

        JSONObject object = null;
        try {
            object = new JSONObject("{\"set\":[], \"remove\":[]}");
            // Here the local variable set refers to the remove array. So the id goes into remove,
            // and set stays empty: {"set":[],"remove":[{"id":N}]}.
            JSONArray set = object.optJSONArray("remove");

            JSONObject event = new JSONObject();
            event.put("id", date.getInt("server_event_id"));
            set.put(0, event);

            params.put("events", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestManager.getInstance().postForm(1, String.format("%s/accountinfo", BackendUrl.url),
                params,
                new ApiResponseHandler(this, callback),
                new ApiErrorListener(this, callback));
    }

    /**
     * Fetches the stored events with mode getevents. DeferredRequest handles the result with the
     * callback.
     */
    public void loadEvents(ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        Map<String, String> params = newParams();
        params.put("mode", "getevents");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());

        RequestManager.getInstance().postForm(1, String.format("%s/accountinfo", BackendUrl.url),
                params,
                new ApiResponseListener(this,
                        callback,
                        new DeferredRequest(this, callback)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Reports a social action with mode increment to base/social, for the given provider.
     */
    public void incrementSocial(SocialProvider provider, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        Map<String, String> params = newParams();
        params.put("mode", "increment");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        // sn is the provider's enum position counted from 1: the first constant sends 1 and the
        // third sends 3.
        params.put("sn", String.valueOf(provider.ordinal() + 1));
        // uid is the account's id for that provider, as held by the account manager.
        params.put("uid", accountManager.getSocialUid(provider));

        RequestManager.getInstance().postForm(1, String.format("%s/social", BackendUrl.url),
                params,
                new ApiResponseHandler(this, callback),
                new ApiErrorListener(this, callback));
    }

    /**
     * Needs no session. It sends only mode restore and the given login to base/accreg, with no
     * result parser.
     */
    public void restorePassword(String login, ApiCallback<JSONObject> callback) {
         if(callback != null) {
             callback.onStart();
         }

        Map<String, String> params = newParams();
        params.put("mode", "restore");
        params.put("acc", login);

        RequestManager.getInstance().postForm(1, String.format("%s/accreg", BackendUrl.url), params,
                new ApiResponseHandler(this,
                        callback,
                        null),
                new ApiErrorListener(this, callback));
    }

    /**
     * Sends a grade for an action message as msgID and grade, with mode actionrate, to
     * base/actions.
     */
    public void rateAction(int messageId, int rate, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        Map<String, String> params = newParams();
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        params.put("msgID", String.valueOf(messageId));
        params.put("grade", String.valueOf(rate));
        params.put("mode", "actionrate");

        RequestManager.getInstance().postForm(1, String.format("%s/actions", BackendUrl.url),
                params,
                new ApiResponseHandler(this, callback),
                new ApiErrorListener(this, callback));
    }

    /**
     * Fetches a club's promocodes with mode get from base/promocodes. CouponsResponseParser
     * handles the result.
     */
    public void loadPromocodes(int clubId, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        // Stored promocodes are deleted before the login check, so the table is emptied even when
        // no request follows.
        PromocodeDao.deleteAll();

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null || !accountManager.isLoggedIn()) {
            return;
        }

        Map<String, String> params = newParams();
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        params.put("mode", "get");
        params.put("club", String.valueOf(clubId));

        RequestManager.getInstance().postForm(1, String.format("%s/promocodes", BackendUrl.url),
                params,
                new ApiResponseHandler(this,
                        callback,
                        new CouponsResponseParser(this, callback)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Returns the MD5 digest of s as lowercase hex. It is used only to hash the context string in
     * acceptPromocode.
     */
    private String md5(final String s) throws NoSuchAlgorithmException {
        final String MD5 = "MD5";

        MessageDigest digest = MessageDigest.getInstance(MD5);
        digest.update(s.getBytes());
        byte messageDigest[] = digest.digest();

        // Create Hex String
        StringBuilder hexString = new StringBuilder();
        // Each byte is masked with 0xFF to read it as 0 to 255, then padded to two hex digits.
        // Byte -1 gives ff, and byte 10 gives a, padded to 0a. An MD5 digest has 16 bytes, so the
        // result is 32 characters.
        for (byte aMessageDigest : messageDigest) {
            String h = Integer.toHexString(0xFF & aMessageDigest);
            while (h.length() < 2) {
                h = "0" + h;
            }
            hexString.append(h);
        }
        return hexString.toString();
    }

    /**
     * Accepts a promocode by sending its _id and acceptcode. The String parameter named context
     * hides the context field, so context in this method is the caller's string.
     */
    public void acceptPromocode(Promocode promocode, String context, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null || !accountManager.isLoggedIn()) {
            return;
        }

        Map<String, String> params = newParams();
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        params.put("mode", "accept");

        params.put("id", String.valueOf(promocode.getInt("_id")));
        params.put("acceptcode", promocode.getString("acceptcode"));
        try {
            // Only the MD5 hex of the caller's string is sent. If MD5 is unavailable, the context
            // key is left out and the request still goes.
            params.put("context", md5(context));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // PromocodeResponseParser receives the promocode and the callback.
        RequestManager.getInstance().postForm(1, String.format("%s/promocodes", BackendUrl.url),
                params,
                new ApiResponseHandler(this,
                        callback,
                        new PromocodeResponseParser(this, promocode, callback)),
                new ApiErrorListener(this, callback));
    }

    /**
     * Sends a complaint about a club, with its subject and text, using mode complaint on
     * base/clubop.
     */
    public void sendComplaint(int clubId, String subject, String text, ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        Map<String, String> params = newParams();
        params.put("mode", "complaint");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());
        params.put("club", String.valueOf(clubId));
        params.put("subj", subject);
        params.put("text", text);

        RequestManager.getInstance().postForm(1, String.format("%s/clubop", BackendUrl.url),
                params,
                new ApiResponseHandler(this, callback),
                new ApiErrorListener(this, callback));
    }

    /**
     * Fetches categories with mode category from base/clubop. CategoriesResponseHandler handles
     * the result with the callback.
     */
    public void loadCategories(ApiCallback<JSONObject> callback) {
        if(callback != null) {
            callback.onStart();
        }

        AccountManager accountManager = AccountManager.getInstance();
        if(accountManager == null
                || TextUtils.isEmpty(accountManager.getLogin())
                || TextUtils.isEmpty(accountManager.getToken())) {
            if(callback != null) {
                callback.onError(new VolleyError(context.getString(ServerError.ACCESS_DENIED.getMessageRes())));
                callback.onFinish();
            }
            return;
        }

        Map<String, String> params = newParams();
        params.put("mode", "category");
        params.put("acc", accountManager.getLogin());
        params.put("stoken", accountManager.getToken());

        RequestManager.getInstance().postForm(1, String.format("%s/clubop", BackendUrl.url),
                params,
                new ApiResponseListener(this,
                        callback,
                        new CategoriesResponseHandler(this, callback)),
                new ApiErrorListener(this, callback));
    }

    // Error code 3 broadcasts a logout unless ignoreAuth is set; code 7 appends the phone tip to the message
    VolleyError buildError(JSONObject response, boolean ignoreAuth) {
        VolleyError error = null;

        // optInt returns 0 when errcode is missing, so a jresponse without a code counts as no
        // error.
        int errcode = response.optJSONObject("jresponse").optInt("errcode");

        if(errcode == 3 && !ignoreAuth) {
            // The broadcast stays inside this app process and goes out before the error is built,
            // so listeners react even though this method also returns an error for code 3.
            android.support.v4.content.LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent(BroadcastEvents.logoutAction));
        }

        // A null result means the response carries no error. A non-zero code always yields a VolleyError
        // whose message is the server's "errdescr".
        if(response.optJSONObject("jresponse") != null && errcode != 0) {
            String message;
            if(errcode == 7) {
                // For example, errdescr X with phonetip Y gives the message X: Y.
                message = response.optJSONObject("jresponse").optString("errdescr")
                        + ": "
                        + response.optJSONObject("jresponse").optJSONObject("data")
                        .optString("phonetip");
            }
            else {
                message = response.optJSONObject("jresponse").optString("errdescr");
            }
            error = new VolleyError(message);
        }

        return error;
    }

    /**
     * A fresh map for every request, so parameters from one call never carry into another, and
     * callers may fill it freely.
     */
    private Map<String, String> newParams() {
        return new HashMap<String, String>();
    }
}
