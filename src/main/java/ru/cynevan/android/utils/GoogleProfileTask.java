/*
 * Loads the Google account's profile in the background and maps it into a User for a subclass.
 * doInBackground calls fetchUser, which first gets an access token through fetchToken, then
 * requests the people/me profile with that token, reads the whole response and copies selected
 * JSON fields into User keys. onPostExecute passes the result, or null on any failure, to the
 * abstract onUserLoaded on the UI thread. Failures are also reported to the activity when it
 * implements ErrorListener.
 */
package ru.cynevan.android.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.cynevan.android.api.SocialNetwork;
import ru.cynevan.android.db.model.User;
import ru.cynevan.android.utils.http.HttpStreamLoader;

public abstract class GoogleProfileTask extends AsyncTask<Void, Void, User> {
    
    private ErrorListener errorListener;
    private final Activity activity;
    private final String accountName;
    private final String scope;
    /**
     * Cached once obtained, so fetchToken asks GoogleAuthUtil only while it is null or empty.
     */
    private String token;
    
    public GoogleProfileTask(Activity activity, String accountName, String scope) {
        this.activity = activity;
        // The listener is set only when the activity itself implements ErrorListener; otherwise
        // reportError drops errors.
        if (ErrorListener.class.isInstance(this.activity)) {
            this.errorListener =  ErrorListener.class.cast(this.activity);
        }
        this.scope = scope;
        this.accountName = accountName;
    }
    
    @Override
    protected User doInBackground(Void... voids) {
        return this.fetchUser(voids);
    }
    
    @Override
    protected void onPostExecute(User user) {
        this.onUserLoaded(user);
    }
    
    protected User fetchUser(Void... voids) {
        User result = null;
        this.fetchToken();
        // Without a token the task yields null and makes no network request.
        if (!TextUtils.isEmpty(this.token)) {
            try {
                InputStream is = HttpStreamLoader
                    .getInstance()
                    .openStream(
                        "https://www.googleapis.com/plus/v1/people/me?fields=" +
                        "cover%2FcoverPhoto%2Furl%2Cgender%2C" +
                        "name(familyName%2Cformatted%2CgivenName%2CmiddleName)%2Cbirthday%2Cemails%2Fvalue%2Cimage%2Furl%2Cid&access_token=" +
                        this.token);
                JSONObject object = new JSONObject(this.readStream(is));
                Log.e("tag", object.toString(4));
                result = new User();
                String code = SocialNetwork.GoogleP.getCode();
                
                // The login is the network code prefixed to the profile id.
                result.putString("login", code + object.optString("id"));
                Uri avatarUri = Uri.parse(object.optJSONObject("image").optString("url"));
                // When the avatar URL carries an sz parameter, its whole query is replaced by
                // sz=150, so ".../photo.jpg?sz=50" becomes ".../photo.jpg?sz=150"; URLs without sz
                // are kept as they are.
                if (!TextUtils.isEmpty(avatarUri.getQueryParameter("sz"))) {
                    Uri.Builder uriBuilder = avatarUri.buildUpon();
                    uriBuilder.clearQuery();
                    uriBuilder.appendQueryParameter("sz", "150");
                    avatarUri = uriBuilder.build();
                }
                result.putString("avatar", avatarUri.toString());
                boolean displayName = false;
                if (object.has("emails")) {
                    JSONArray emails = object.getJSONArray("emails");
                    String email = new String();
                    // Takes the value of the first entry typed "account"; if none has that type,
                    // the last entry with a value wins, and an empty result stores no email.
                    for (int i = 0; i < emails.length(); i++) {
                        JSONObject emailObject = emails.getJSONObject(i);
                        if (emailObject.has("value")) {
                            email = emailObject.getString("value");
                        }
                        if (emailObject.has("type")) {
                            String type = emailObject.getString("type");
                            if (!TextUtils.isEmpty(type) && type.equals("account")) {
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(email)) {
                        result.putString("email_address", email);
                    }
                }
                if (object.has("displayName")) {
                    result.putString("display_name", object.getString("displayName"));
                    displayName = true;
                }
                // Joins family, given and middle names with single spaces in that order, e.g. "Doe
                // John"; it becomes display_name only when the profile had no displayName.
                if (object.has("name")) {
                    StringBuilder name = new StringBuilder();
                    JSONObject nameObj = object.getJSONObject("name");
                    if (nameObj.has("familyName")) {
                        result.putString("last_name", nameObj.getString("familyName"));
                        name.append(nameObj.getString("familyName"));
                    }
                    if (nameObj.has("givenName")) {
                        result.putString("first_name", nameObj.getString("givenName"));
                        if (!name.toString().isEmpty()) {
                            name.append(" ");
                        }
                        name.append(nameObj.getString("givenName"));
                    }
                    
                    if (nameObj.has("middleName")) {
                        result.putString("middle_name", nameObj.getString("middleName"));
                        if (!name.toString().isEmpty()) {
                            name.append(" ");
                        }
                        name.append(nameObj.getString("middleName"));
                    }
                    
                    if (!displayName) {
                        result.putString("display_name", name.toString());
                    }
                }
                
                if (object.has("birthday")) {
                    String birthday = object.getString("birthday");
                    // A 0000 year is rewritten to 2000 before parsing, so "0000-03-15" is stored
                    // as 15 March 2000.
                    if (birthday.startsWith("0000")) {
                        birthday = birthday.replaceFirst("0000", "2000");
                    }
                    // SimpleDateFormat uses the device's default time zone, so the stored
                    // milliseconds are local midnight of that date.
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
                    
                    result.putLong("birthday", date.getTime());
                }
                
                String gender = object.optString("gender");
                // sex is true for every gender value except exactly "female", including a missing
                // one.
                if (TextUtils.isEmpty(gender) || !gender.equals("female")) {
                    result.putBoolean("sex", true);
                } else {
                    result.putBoolean("sex", false);
                }
                
                JSONObject coverObject = object.optJSONObject("cover");
                if (coverObject != null) {
                    result.putString("cover",
                        coverObject.optJSONObject("coverPhoto").optString("url"));
                }
                
            } catch (IOException io) {
                // Network, JSON and date failures are each reported and turn the result into null
                // rather than a partly filled User.
                this.reportError(io);
                result = null;
            } catch (JSONException jsonException) {
                this.reportError(jsonException);
                result = null;
            } catch (ParseException parseException) {
                this.reportError(parseException);
                result = null;
            }
        }
        return result;
    }
    
    /**
     * Reads the stream line by line, appending the system line separator after each line, and
     * closes the reader at the end.
     */
    public String readStream(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append(System.getProperty("line.separator"));
        }
        reader.close();
        return sb.toString();
    }
    
    /**
     * GoogleAuthUtil.getToken blocks, so this belongs on a worker thread as in doInBackground; on
     * failure the error is reported and the token stays unset.
     */
    public String fetchToken() {
        if (TextUtils.isEmpty(this.token)) {
            try {
                this.token = GoogleAuthUtil.getToken(
                    this.activity, this.accountName, this.scope);
            } catch (GoogleAuthException exception) {
                this.reportError(exception);
            } catch (IOException exception) {
                this.reportError(exception);
            }
        }
        return this.token;
    }
    
    private void reportError(Exception e) {
        if (this.errorListener != null) {
            this.errorListener.onError(e);
        }
    }
    
    /**
     * Receives the loaded User, or null when the token, request or parsing failed.
     */
    protected abstract void onUserLoaded(User user);
}
