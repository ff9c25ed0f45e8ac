/*
 * Static state and helpers for the VK SDK: the application id, the cached current user, the
 * permission scope, and a switch that hides an installed VK app. getUser(listener) only starts the
 * users.get request and posts a show-progress event. The listener must then parse the response,
 * store it with setUser and post the dismiss event, as the check-in fragment does. All state lives
 * in static fields that are shared across the process.
 */
package su.elreza.android.social.utils;

import android.content.Context;

import de.greenrobot.event.EventBus;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKRequest.HttpMethod;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.util.VKUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import su.elreza.android.social.ui.event.EventShowProgressDialog;

public class VKUtils {

    private final static String                 VK_APPLICATION = "com.vkontakte.android";

    private static String                       appId;
    private static VKApiUser                    currentUser;

    /**
     * устанавливаем id приложения для wrapper'а
     */
    public static void appId(String id) {
        appId                               = id;
    }

    public static String appId() {
        return appId;
    }

    public static boolean isAuth() {
        return VKSdk                    .isLoggedIn();
    }

    public static boolean hasVKApp(Context context) {
        // True only when a context is given, the VK app package is installed and the custom path
        // is not forced.
        return context != null && VKUtil            .isAppInstalled(context, VK_APPLICATION) && !forceUseCustom;
    }

    public static boolean hasUser() {
        return currentUser != null;
    }

    public static void setUser(VKApiUser user) {
        currentUser                         = user;
    }

    /**
     * No user ids are passed, and the listener receives the raw response; nothing here calls
     * setUser.
     */
    public static void getUser(final VKRequest.VKRequestListener listener) {
        EventBus                             .getDefault().post(new EventShowProgressDialog());

        Map<String, Object>         parameters = new HashMap<String, Object>();

        // These extra profile fields are requested along with the user.
        parameters                          .put("fields", "sex, photo_100, bdate, contacts");
        VKParameters                vkParams = new VKParameters(parameters);
        VKRequest                   request = new VKRequest("users.get", vkParams, HttpMethod.POST, null);

        request                             .executeWithListener(listener);
    }

    public static VKApiUser getUser() {
        return currentUser;
    }

    public static int getUserId() {
        // Requires a cached user, so callers must check hasUser first.
        return currentUser                  .getId();
    }

    public static void dropUser() {
        currentUser                         = null;
    }

    /**
     * Starts empty, so getScope returns an empty array until initScope runs.
     */
    private static List<String>                 scope = new LinkedList<String>();

    public static void initScope(String ... permissions) {
        // Replaces the list with a fixed-size view over the given array.
        scope                               = Arrays.asList(permissions);
    }

    public static void initScope(Context context, int id) {
        // Loads the scope from the string-array resource with the given id.
        scope                               = Arrays.asList(context.getResources().getStringArray(id));
    }

    public static String[] getScope() {
        // Returns a new array on each call, so callers can change it without affecting the stored
        // scope.
        return scope.toArray(new String[scope.size()]);
    }

    private static boolean                      forceUseCustom = false;

    public static void forceUseCustom(boolean useCustom) {
        forceUseCustom                      = useCustom;
    }

    public static boolean forceUseCustom() {
        return forceUseCustom;
    }

}
