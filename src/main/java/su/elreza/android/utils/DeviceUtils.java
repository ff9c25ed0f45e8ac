/*
 * Reads Settings.Secure.ANDROID_ID through the context's content resolver on each call; nothing is
 * cached.
 */
package su.elreza.android.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * The device's ANDROID_ID (Settings.Secure), sent to the server as "devid".
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
