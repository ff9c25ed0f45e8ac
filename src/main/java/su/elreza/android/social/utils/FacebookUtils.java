/*
 * Static helpers around the Facebook SDK session. They decide whether the native share dialog may
 * be used, whether a session needs login and whether it holds a permission. The current Graph user
 * is cached in a static field: getUser fetches it once from the me endpoint and reuses it until
 * dropUser clears it. Show and dismiss events for the progress dialog are posted on the default
 * EventBus around the fetch.
 */
package su.elreza.android.social.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;

import su.elreza.android.social.ui.event.EventDismissProgressDialog;
import su.elreza.android.social.ui.event.EventShowProgressDialog;

public class FacebookUtils {

    /**
     * Shared by every caller; null means the user was never loaded or was dropped.
     */
    static GraphUser                            currentUser;

    public static boolean hasFacebookApp(Context context) {
        // The forced flag wins over the device check.
        if (forceUseCustom) {
            return false;
        }
        return context != null && FacebookDialog.canPresentShareDialog(context);
    }

    public static boolean needsAuth(Session session) {
        // True for no session, a closed session, or a session whose token is null or empty.
        return session == null || session.isClosed() || TextUtils.isEmpty(session.getAccessToken());
    }

    public static boolean hasUser() {
        return currentUser != null;
    }

    public static void getUser(final Request.GraphUserCallback callback) {
        // Only the first call does network work; later calls invoke the callback at once with a
        // null Response, so callers cannot rely on that argument.
        if (currentUser == null) {
            EventBus.getDefault().post(new EventShowProgressDialog());

            Request.Callback            listener = new Request.Callback()  {
                @Override public void onCompleted(Response response) {
                    // The result is cached before the callback runs, so hasUser and getUser()
                    // already see it inside the callback.
                    currentUser             = response.getGraphObjectAs(GraphUser.class);
                    if (callback != null) {
                        callback.onCompleted(currentUser, response);
                    }

                    EventBus.getDefault().post(new EventDismissProgressDialog());
                }
            };

            Bundle                      parameters = new Bundle();

            // Asks for these profile fields on the me node, using the active session.
            parameters.putString("fields",
                                 "cover, birthday, name, id, email, gender, last_name, middle_name, first_name, picture");
            (new Request(Session.getActiveSession(),
                         "me",
                         parameters,
                         HttpMethod.GET,
                         listener)).executeAsync();

        } else {
            callback.onCompleted(currentUser, null);
        }
    }

    public static GraphUser getUser() {
        return currentUser;
    }

    public static void dropUser() {
        currentUser                         = null;
    }

    public static boolean hasPermission(Session session, String permission) {
        // The session must be non-null; the check is an exact string match against the granted
        // permissions.
        return session.getPermissions().contains(permission);
    }

    private static boolean                      forceUseCustom = false;

    public static void forceUseCustom(boolean useCustom) {
        // When true, hasFacebookApp reports false whatever is installed.
        forceUseCustom = useCustom;
    }

}
